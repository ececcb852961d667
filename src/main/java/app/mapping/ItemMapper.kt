/*
 * Builds a Content.Event from a stored DbItem and turns a Content.Event into a DbEvent, handing
 * nested parts to the other mappers. Reading is strict: each required field is checked in turn,
 * and any gap yields null rather than a partial event. Attendance is the one branched part: the
 * stored attendancy type picks the Attendancy subtype, and on writing LimitModeMapper derives that
 * type back from the subtype.
 */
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
     * Returns null as soon as the id, container, notification, start, end, author or title is
     * missing or fails to map. The early returns run in that order, so a failure stops the later
     * mappers from being called.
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
        // A missing attendancy type falls back to DISABLED, which needs no status, so an item with
        // no type and no attendance still maps.
        val kind = item.attendancyType ?: DbAttendancyType.DISABLED
        val status = item.attendance?.let { AttendanceMapper.toAttendanceStatus(it) }

        val image = item.image?.let { PageLinkRecord.toDomain(it) }
        val endpoint = item.host?.let { AttachmentMapper.toDomain(it) }
        val reacts = item.reactions?.let { ReactionMapper.toEvent(it) }
        val profile = item.profile?.let { ProfileMapper.toProfile(it) }
        // A missing comment count becomes 0, but a missing impression count stays null.
        val discussions = (item.commentCount ?: 0).toInt()
        val views = item.impressionCount?.toInt()
        // UNLIMITED and LIMITED need a mapped status; without one the whole event is dropped, so
        // type LIMITED with a null attendance returns null. Limited also defaults isEnabled to
        // false and both counters to 0.
        val attendancy =
            when (kind) {
                DbAttendancyType.UNLIMITED ->
                    status?.let {
                        Attendancy.Unlimited(
                            status = it,
                            maxCount = item.maxCount?.toInt(),
                            emptyList(),
                        )
                    } ?: return null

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

                DbAttendancyType.DISABLED -> Attendancy.Disabled
            }
        // Organizers and sized images are never read from storage and always come back null.
        return Content.Event(
            id = EventId(id),
            parent = parentContainer,
            publication = notification,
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
            organizers = null,
            sizedImages = null,
        )
    }

    /**
     * Writes every event with type EVENT, widens the counts to Long and keeps only the author's
     * id. Only Limited fills capacity and spots left, from registeredCount and waitlistCount: 12
     * registered and 3 waitlisted write 12 and 3, and the other kinds write null.
     */
    fun toStorage(event: Content.Event): DbEvent =
        DbEvent(
            event_id = event.id.id,
            event_type = LearningType.EVENT,
            event_start_at = event.startAt,
            event_end_at = event.endAt,
            event_featured_image = event.featuredImage?.let { PageLinkRecord.toStorage(it) },
            event_title = event.title,
            event_intro = event.intro,
            event_registration_status = event.attendancy.status?.let { AttendanceMapper.toAttendanceDto(it) },
            event_external_url = event.externalUrl?.let { AttachmentMapper.toStorage(it) },
            event_comment_count = event.commentCount.toLong(),
            event_reaction = event.reactions?.let { ReactionMapper.toEventDto(it) },
            event_attendees_count = event.attendancy.maxCount?.toLong(),
            event_parent = ContainerMapper.toContainerDto(event.parent),
            event_author_id = event.author.id,
            event_site = event.site?.let { ProfileMapper.toProfileRecord(it) },
            // Registration counters only exist for limited attendance
            event_capacity = (event.attendancy as? Attendancy.Limited)?.registeredCount?.toLong(),
            event_spots_left = (event.attendancy as? Attendancy.Limited)?.waitlistCount?.toLong(),
            event_can_register = event.attendancy.isEnabled,
            event_attendancy_type = LimitModeMapper.toStorage(event.attendancy),
            event_impression_count = event.impressionCount?.toLong(),
        )
}
