/*
 * Translates a remote RSVP answer into an attendance status, where MAYBE becomes NOT_SURE and
 * UNKNOWN gives null.
 */
package app.mapper

import app.content.AttendanceStatus
import app.remote.ApiResult

internal fun ApiResult.toRsvpStatus(): AttendanceStatus? = when (this) {
    ApiResult.GOING -> AttendanceStatus.GOING
    ApiResult.NOT_GOING -> AttendanceStatus.NOT_GOING
    ApiResult.MAYBE -> AttendanceStatus.NOT_SURE
    ApiResult.UNANSWERED -> AttendanceStatus.ATTEND
    ApiResult.UNKNOWN -> null
}
