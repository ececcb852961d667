/*
 * Persists a list of StoryDto as a JSON array in one text column. An empty list is stored as "[]",
 * and malformed text makes decode throw.
 */
package ixriza

import app.cash.sqldelight.ColumnAdapter
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import storage.common.StoryDto

val historyAdapter = object : ColumnAdapter<List<StoryDto>, String> {
    override fun encode(value: List<StoryDto>): String {
        return Json.encodeToString(ListSerializer(StoryDto.serializer()), value)
    }

    override fun decode(databaseValue: String): List<StoryDto> {
        return requireNotNull(Json.decodeFromString(ListSerializer(StoryDto.serializer()), databaseValue).toList())
    }
}
