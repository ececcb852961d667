/*
 * Two column adapters for NotificationSourceDto share the same serializer, one for a single value
 * and one for a list. Both write JSON text with the default Json instance and throw on unparsable
 * input when decoding. A value stored by one adapter has a different JSON shape from the other's,
 * so each column must keep to one adapter.
 */
package ixriza

import app.cash.sqldelight.ColumnAdapter
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import storage.common.NotificationSourceDto

val optionAdapter = object : ColumnAdapter<NotificationSourceDto, String> {
    override fun encode(value: NotificationSourceDto): String {
        return Json.encodeToString(NotificationSourceDto.serializer(), value)
    }

    override fun decode(databaseValue: String): NotificationSourceDto {
        return requireNotNull(Json.decodeFromString(NotificationSourceDto.serializer(), databaseValue))
    }
}

/**
 * The list form wraps the element serializer in ListSerializer, so an empty list is stored as
 * "[]".
 */
val optionListAdapter = object : ColumnAdapter<List<NotificationSourceDto>, String> {
    override fun encode(value: List<NotificationSourceDto>): String {
        return Json.encodeToString(ListSerializer(NotificationSourceDto.serializer()), value)
    }

    override fun decode(databaseValue: String): List<NotificationSourceDto> {
        return requireNotNull(Json.decodeFromString(ListSerializer(NotificationSourceDto.serializer()), databaseValue).toList())
    }

}
