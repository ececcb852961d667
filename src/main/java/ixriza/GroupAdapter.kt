/*
 * Stores a list of TagDto as one JSON array string in a single column. An empty list round-trips
 * as "[]", and decode throws on unparsable text.
 */
package ixriza

import app.cash.sqldelight.ColumnAdapter
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import storage.common.TagDto

val groupAdapter = object : ColumnAdapter<List<TagDto>, String> {
    override fun encode(value: List<TagDto>): String {
        return Json.encodeToString(ListSerializer(TagDto.serializer()), value)
    }

    override fun decode(databaseValue: String): List<TagDto> {
        return requireNotNull(Json.decodeFromString(ListSerializer(TagDto.serializer()), databaseValue).toList())
    }
}
