package ws

import app.content.AttendanceStatus

/** Maps the backend's attendance value ("GOING", "not_sure", ...) to the app's status. */
object AttendanceMapping {
    /** Null for a value the app doesn't know. */
    fun toAttendanceStatus(value: String): AttendanceStatus? =
        AttendanceStatus.entries.firstOrNull { it.name.equals(value, ignoreCase = true) }
}
