package app.content

import datetime.DueDate
import kotlinx.datetime.Instant

/**
 * An event attached to a post, as its preview shows it: where it comes from, when it starts, and
 * how the person may register for it; as stored, also its tags, note, visibility, pin and count.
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
    val tags: List<Author>? = null,
    val note: String? = null,
    val isVisible: Boolean = false,
    val isPinned: Boolean = false,
    val count: Int = 0,
    val endAt: Instant? = null,
) {
    /** An event attachment as it is stored: its id, its address, the person's answer and who posted it. */
    constructor(
        folderId: FolderId,
        title: String?,
        description: String?,
        url: String?,
        tags: List<Author>?,
        startAt: Instant?,
        attendance: AttendanceStatus,
        profile: Profile?,
        note: String?,
        isVisible: Boolean,
        isPinned: Boolean,
        count: Int,
    ) : this(
        ContentId.EventId(folderId.id), title, description, profile, null, null, startAt, url, attendance,
        hasLimitedCapacity = false, hasRegistrationEnabled = true, capacity = 0,
        tags = tags, note = note, isVisible = isVisible, isPinned = isPinned, count = count,
    )

    val folderId: FolderId get() = FolderId(id.id)
    val url: String? get() = eventUrl
    val attendance: AttendanceStatus get() = attendanceStatus
    val profile: Profile? get() = user
    /** The event the attachment stands for, as its item is keyed. */
    val host: ContentId.EventId get() = id
    val dueDate: DueDate? get() = startAt?.let { DueDate(it.toEpochMilliseconds(), endAt?.toEpochMilliseconds()) }
    /** Whether the person may answer it (a status row shows then). */
    val isSelectable: Boolean get() = hasRegistrationEnabled
}
