package ixriza

import j9.b_2
import kotlinx.serialization.json.Json
import storage.common.ProfileDto

val formatAdapter = object : b_2<ProfileDto, String> {
    override fun a(value: ProfileDto): String {
        return Json.encodeToString(ProfileDto.serializer(), value)
    }

    // Decoding throws when stored text lacks fields that ProfileDto requires.
    override fun b(databaseValue: String): ProfileDto {
        return requireNotNull(Json.decodeFromString(ProfileDto.serializer(), databaseValue))
    }
}
