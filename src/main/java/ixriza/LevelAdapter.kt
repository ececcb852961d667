/*
 * Persists a NotificationDto in a text column as JSON through kotlinx.serialization. Decode parses
 * it back and throws if the stored text is malformed.
 */
package ixriza

import app.cash.sqldelight.ColumnAdapter
import kotlinx.serialization.json.Json
import storage.common.NotificationDto

val levelAdapter = object : ColumnAdapter<NotificationDto, String> {
    override fun encode(value: NotificationDto): String {
        return Json.encodeToString(NotificationDto.serializer(), value)
    }

    override fun decode(databaseValue: String): NotificationDto {
        return requireNotNull(Json.decodeFromString(NotificationDto.serializer(), databaseValue))
    }
}
