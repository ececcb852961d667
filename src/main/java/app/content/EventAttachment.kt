package app.content

import kotlinx.datetime.Instant

/**
 * An event attached to a post, as its preview shows it: where it comes from, when it starts, and
 * how the person may register for it.
 */
data class EventAttachment(
    val id: ContentId.EventId,
    val title: String?,
    val description: String?,
    val user: Profile?,
    val image: String?,
    val organizers: List<Profile>?,
    val startAt: Instant?,
    val eventUrl: String?,
    val attendanceStatus: AttendanceStatus,
    val hasLimitedCapacity: Boolean,
    val hasRegistrationEnabled: Boolean,
    val capacity: Int,
)
