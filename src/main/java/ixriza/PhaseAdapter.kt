/*
 * Persists an AttendanceDto as JSON text using kotlinx.serialization. Decode parses the stored
 * string back and throws when it is malformed or does not match the type.
 */
package ixriza

import app.cash.sqldelight.ColumnAdapter
import kotlinx.serialization.json.Json
import storage.common.AttendanceDto

val phaseAdapter = object : ColumnAdapter<AttendanceDto, String> {
    override fun encode(value: AttendanceDto): String {
        return Json.encodeToString(AttendanceDto.serializer(), value)
    }

    override fun decode(databaseValue: String): AttendanceDto {
        return requireNotNull(Json.decodeFromString(AttendanceDto.serializer(), databaseValue))
    }
}
