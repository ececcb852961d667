package ixriza

import j9.b_2
import kotlinx.serialization.json.Json
import storage.common.LinkDto

/**
 * Stores a LinkDto in one text column as JSON with the default Json configuration.
 */
val stateAdapter = object : b_2<LinkDto, String> {
    override fun a(value: LinkDto): String {
        return Json.encodeToString(LinkDto.serializer(), value)
    }

    override fun b(databaseValue: String): LinkDto {
        return requireNotNull(Json.decodeFromString(LinkDto.serializer(), databaseValue))
    }
}
