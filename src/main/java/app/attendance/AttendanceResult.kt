package app.attendance

import app.content.AttendanceStatus
import app.content.ContentId

/** What answering an event's invitation gave. */
sealed class AttendanceResult {
    /** The person's attendance of [event] is now [status]. */
    data class Changed(val event: ContentId.EventId, val status: AttendanceStatus) : AttendanceResult()
}
