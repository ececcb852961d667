package ixriza

import j9.b_2
import kotlinx.serialization.json.Json
import storage.common.DbAttendancyType

/**
 * Stores DbAttendancyType as JSON text, so its serialized names must stay stable for stored rows.
 */
val tagAdapter = object : b_2<DbAttendancyType, String> {
    override fun a(value: DbAttendancyType): String {
        return Json.encodeToString(DbAttendancyType.serializer(), value)
    }

    override fun b(databaseValue: String): DbAttendancyType {
        return requireNotNull(Json.decodeFromString(DbAttendancyType.serializer(), databaseValue))
    }
}
