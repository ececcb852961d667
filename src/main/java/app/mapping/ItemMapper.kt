package app.mapping

import app.content.Attendancy
import app.content.Content
import app.content.EventId
import app.event.db.DbEvent
import app.image.PageLinkRecord
import storage.common.DbAttendancyType
import storage.common.DbItem
import storage.common.LearningType

object ItemMapper {
    /**
     * Returns null, dropping the event, when the id, container, notification, start, end, author
     * or title is missing. Returns null as well when an attendance-based type has no status.
     */
    fun toDomain(item: DbItem): Content.Event? {
        val id = item.id ?: return null
        val parentContainer =
            item.container?.let { ContainerMapper.fromContainerDto(it) } ?: return null
        val notification = NotificationMapper.fromNotificationDto(item.notification) ?: return null
        val begin = item.startAt ?: return null
        val end = item.endAt ?: return null
        val author = AuthorMapper.toAuthor(item) ?: return null
        val rawTitle = item.title ?: return null
        val title = rawTitle
        val summary = item.intro
        // A missing attendancy type is read as disabled, so such events need no attendance status.
        val kind = item.attendancyType ?: DbAttendancyType.DISABLED
        val status = item.attendance?.let { AttendanceMapper.toAttendanceStatus(it) }

        val image = item.image?.let { PageLinkRecord.toDomain(it) }
        val endpoint = item.host?.let { AttachmentMapper.toDomain(it) }
        val reacts = item.reactions?.let { ReactionMapper.toEvent(it) }
        val profile = item.profile?.let { ProfileMapper.toProfile(it) }
        // A missing comment count reads as zero, while a missing impression count stays null.
        val discussions = (item.commentCount ?: 0).toInt()
        val views = item.impressionCount?.toInt()
        val attendancy =
            when (kind) {
                // Unlimited attendance requires a status. Without one the whole event is dropped
                // rather than downgraded.
                DbAttendancyType.UNLIMITED ->
                    status?.let {
                        Attendancy.Unlimited(
                            status = it,
                            maxCount = item.maxCount?.toInt(),
                            emptyList(),
                        )
                    } ?: return null

                // Limited attendance also requires a status. A missing enabled flag reads as false
                // and missing counters read as zero.
                DbAttendancyType.LIMITED ->
                    status?.let {
                        Attendancy.Limited(
                            status = it,
                            isEnabled = item.isEnabled ?: false,
                            maxCount = item.maxCount?.toInt(),
                            emptyList(),
                            registeredCount = item.registeredCount?.toInt() ?: 0,
                            waitlistCount = item.waitlistCount?.toInt() ?: 0,
                        )
                    } ?: return null

                // Disabled attendance needs no status, so it never causes the event to be dropped.
                DbAttendancyType.DISABLED -> Attendancy.Disabled
            }
        return Content.Event(
            id = EventId(id),
            parent = parentContainer,
            notification = notification,
            author = author,
            startAt = begin,
            endAt = end,
            attendancy = attendancy,
            title = title,
            intro = summary,
            commentCount = discussions,
            impressionCount = views,
            featuredImage = image,
            externalUrl = endpoint,
            reactions = reacts,
            site = profile,
        )
    }

    /**
     * The author is stored by id only, and attendancyType is derived from the attendancy variant,
     * so the two cannot disagree.
     */
    fun toStorage(event: Content.Event): DbEvent =
        DbEvent(
            id = event.id.id,
            contentType = LearningType.EVENT,
            startAt = event.startAt,
            endAt = event.endAt,
            image = event.featuredImage?.let { PageLinkRecord.toStorage(it) },
            title = event.title,
            intro = event.intro,
            attendance = event.attendancy.status?.let { AttendanceMapper.toAttendanceDto(it) },
            host = event.externalUrl?.let { AttachmentMapper.toStorage(it) },
            commentCount = event.commentCount.toLong(),
            reactions = event.reactions?.let { ReactionMapper.toEventDto(it) },
            maxCount = event.attendancy.maxCount?.toLong(),
            container = ContainerMapper.toContainerDto(event.parent),
            authorId = event.author.source.id,
            profile = event.site?.let { ProfileMapper.toProfileRecord(it) },
            // Registration counters only exist for limited attendance
            registeredCount = (event.attendancy as? Attendancy.Limited)?.registeredCount?.toLong(),
            waitlistCount = (event.attendancy as? Attendancy.Limited)?.waitlistCount?.toLong(),
            isEnabled = event.attendancy.isEnabled,
            attendancyType = LimitModeMapper.toStorage(event.attendancy),
            impressionCount = event.impressionCount?.toLong(),
        )
}
