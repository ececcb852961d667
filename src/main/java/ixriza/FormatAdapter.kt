/*
 * Persists a ProfileDto as JSON text through the default Json configuration. Decode parses it back
 * and throws when the column holds malformed JSON.
 */
package ixriza

import app.cash.sqldelight.ColumnAdapter
import kotlinx.serialization.json.Json
import storage.common.ProfileDto

val formatAdapter = object : ColumnAdapter<ProfileDto, String> {
    override fun encode(value: ProfileDto): String {
        return Json.encodeToString(ProfileDto.serializer(), value)
    }

    override fun decode(databaseValue: String): ProfileDto {
        return requireNotNull(Json.decodeFromString(ProfileDto.serializer(), databaseValue))
    }
}
