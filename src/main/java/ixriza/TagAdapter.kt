/*
 * Stores a DbAttendancyType in a text column as JSON using kotlinx.serialization. Decode rebuilds
 * the value and throws if the stored string is malformed.
 */
package ixriza

import app.cash.sqldelight.ColumnAdapter
import kotlinx.serialization.json.Json
import storage.common.DbAttendancyType

val tagAdapter = object : ColumnAdapter<DbAttendancyType, String> {
    override fun encode(value: DbAttendancyType): String {
        return Json.encodeToString(DbAttendancyType.serializer(), value)
    }

    override fun decode(databaseValue: String): DbAttendancyType {
        return requireNotNull(Json.decodeFromString(DbAttendancyType.serializer(), databaseValue))
    }
}
