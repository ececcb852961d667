package contenttypes

import app.content.AttendanceStatus
import app.content.Content

/** What the owner does with a piece of content that a feed shows. */
sealed class ContentTypes {
    /** The owner's answer ([status]) to the invitation to [event]. */
    data class Attendance(val event: Content.Event, val status: AttendanceStatus) : ContentTypes()
}
