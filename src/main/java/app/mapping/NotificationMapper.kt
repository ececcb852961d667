/*
 * Converts notifications to and from their stored form. Writing records the subtype as a kind tag
 * and hands the author and the optional container to the source and container mappers. Reading
 * reverses this and can return null, so callers receive a nullable notification.
 */
package app.mapping

import app.content.Notification2
import storage.common.NotificationDto
import storage.common.NotificationKind

object NotificationMapper {
    fun toNotificationDto(notification: Notification2): NotificationDto {
        val kind = when (notification) {
            is Notification2.NewNotification -> NotificationKind.NEW
            is Notification2.ShareNotification -> NotificationKind.SHARE
            is Notification2.FollowNotification -> NotificationKind.FOLLOW
            is Notification2.AttendeeNotification -> NotificationKind.ATTENDEE
            is Notification2.CommentNotification -> NotificationKind.COMMENT
            is Notification2.EnrollmentNotification -> NotificationKind.ENROLLMENT
            is Notification2.UnknownNotification -> NotificationKind.UNKNOWN
        }
        // The container is optional, and a null container is stored as null instead of being
        // mapped.
        return NotificationDto(
            id = notification.id,
            source = NotificationSourceMapper.toSourceDto(notification.author),
            kind = kind,
            container = notification.container?.let { ContainerMapper.toContainerDto(it) }
        )
    }

    fun fromNotificationDto(dto: NotificationDto): Notification2? {
        // A notification without a resolvable source or kind is dropped.
        val author = dto.source?.let { NotificationSourceMapper.fromSourceDto(it) } ?: return null
        val container = dto.container?.let { ContainerMapper.fromContainerDto(it) }
        // A stored kind of null gives null even when the author was found. Every other kind builds
        // the matching subtype with the same id, author and container.
        return when (dto.kind) {
            NotificationKind.SHARE -> Notification2.ShareNotification(dto.id, author, container)
            NotificationKind.NEW -> Notification2.NewNotification(dto.id, author, container)
            NotificationKind.FOLLOW -> Notification2.FollowNotification(dto.id, author, container)
            NotificationKind.ATTENDEE -> Notification2.AttendeeNotification(dto.id, author, container)
            NotificationKind.COMMENT -> Notification2.CommentNotification(dto.id, author, container)
            NotificationKind.ENROLLMENT -> Notification2.EnrollmentNotification(dto.id, author, container)
            NotificationKind.UNKNOWN -> Notification2.UnknownNotification(dto.id, author, container)
            null -> null
        }
    }
}
