package ixriza

import j9.b_2
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import storage.common.NotificationSourceDto

/**
 * One NotificationSourceDto stored as JSON text in a single column.
 */
val optionAdapter = object : b_2<NotificationSourceDto, String> {
    override fun a(value: NotificationSourceDto): String {
        return Json.encodeToString(NotificationSourceDto.serializer(), value)
    }

    override fun b(databaseValue: String): NotificationSourceDto {
        return requireNotNull(Json.decodeFromString(NotificationSourceDto.serializer(), databaseValue))
    }
}

/**
 * The list form is stored as a single JSON array rather than one row per element.
 */
val optionListAdapter = object : b_2<List<NotificationSourceDto>, String> {
    override fun a(value: List<NotificationSourceDto>): String {
        return Json.encodeToString(ListSerializer(NotificationSourceDto.serializer()), value)
    }

    // Each element must decode or the whole call throws, so one bad entry fails the entire list.
    override fun b(databaseValue: String): List<NotificationSourceDto> {
        return requireNotNull(Json.decodeFromString(ListSerializer(NotificationSourceDto.serializer()), databaseValue).toList())
    }

}
