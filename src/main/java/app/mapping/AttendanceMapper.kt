/*
 * Converts attendance values between the app's status enum and the stored enum, one constant to
 * the constant with the same name. Both directions are exhaustive `when` expressions, so a
 * constant added to either enum stops compilation until it is mapped.
 */
package app.mapping

import app.content.AttendanceStatus
import storage.common.AttendanceDto

object AttendanceMapper {
    fun toAttendanceDto(status: AttendanceStatus): AttendanceDto = when (status) {
        AttendanceStatus.ATTEND -> AttendanceDto.ATTEND
        AttendanceStatus.GOING -> AttendanceDto.GOING
        AttendanceStatus.NOT_GOING -> AttendanceDto.NOT_GOING
        AttendanceStatus.NOT_SURE -> AttendanceDto.NOT_SURE
    }

    fun toAttendanceStatus(dto: AttendanceDto): AttendanceStatus = when (dto) {
        AttendanceDto.ATTEND -> AttendanceStatus.ATTEND
        AttendanceDto.GOING -> AttendanceStatus.GOING
        AttendanceDto.NOT_GOING -> AttendanceStatus.NOT_GOING
        AttendanceDto.NOT_SURE -> AttendanceStatus.NOT_SURE
    }
}
