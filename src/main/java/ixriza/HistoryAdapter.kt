package ixriza

import j9.b_2
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import storage.common.StoryDto

/**
 * The whole story list goes into one JSON array, and order is kept on the round trip.
 */
val historyAdapter = object : b_2<List<StoryDto>, String> {
    override fun a(value: List<StoryDto>): String {
        return Json.encodeToString(ListSerializer(StoryDto.serializer()), value)
    }

    override fun b(databaseValue: String): List<StoryDto> {
        return requireNotNull(Json.decodeFromString(ListSerializer(StoryDto.serializer()), databaseValue).toList())
    }
}
