package ixriza

import j9.b_2
import kotlinx.serialization.json.Json
import storage.common.NotificationDto

/**
 * NotificationDto persisted as a JSON string using default Json settings, so unknown keys fail
 * decoding.
 */
val levelAdapter = object : b_2<NotificationDto, String> {
    override fun a(value: NotificationDto): String {
        return Json.encodeToString(NotificationDto.serializer(), value)
    }

    override fun b(databaseValue: String): NotificationDto {
        return requireNotNull(Json.decodeFromString(NotificationDto.serializer(), databaseValue))
    }
}
