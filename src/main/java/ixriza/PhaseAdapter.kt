package ixriza

import j9.b_2
import kotlinx.serialization.json.Json
import storage.common.AttendanceDto

/**
 * Stores AttendanceDto as JSON text, and decoding expects the same shape it wrote.
 */
val phaseAdapter = object : b_2<AttendanceDto, String> {
    override fun a(value: AttendanceDto): String {
        return Json.encodeToString(AttendanceDto.serializer(), value)
    }

    override fun b(databaseValue: String): AttendanceDto {
        return requireNotNull(Json.decodeFromString(AttendanceDto.serializer(), databaseValue))
    }
}
