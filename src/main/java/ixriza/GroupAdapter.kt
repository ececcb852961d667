package ixriza

import j9.b_2
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import storage.common.TagDto

/**
 * Tags go into one JSON array column, and decoding returns them in their stored order.
 */
val groupAdapter = object : b_2<List<TagDto>, String> {
    override fun a(value: List<TagDto>): String {
        return Json.encodeToString(ListSerializer(TagDto.serializer()), value)
    }

    override fun b(databaseValue: String): List<TagDto> {
        return requireNotNull(Json.decodeFromString(ListSerializer(TagDto.serializer()), databaseValue).toList())
    }
}
