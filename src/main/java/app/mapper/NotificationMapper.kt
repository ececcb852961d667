/*
 * Maps remote items, activities and notifications into Notification2 values, and each path first
 * needs a due date and a creator that converts to an author. The item, post and comment paths all
 * produce NewNotification and return null when the container cannot be converted. toNotification
 * instead picks the variant from the remote type and lets the container be null. Each function
 * returns null on missing data rather than throwing.
 */
package app.mapper

import app.content.Notification2
import app.remote.Activity
import app.remote.LearningImage
import app.remote.Notification
import app.remote.NotificationType

internal fun List<LearningImage>.findCommunityNotification(communityId: String): Notification2? {
    // Only the first item of the community is considered.
    val item = firstOrNull { it.containerParent?.id == communityId } ?: return null
    // A matching item without a due date or author yields null, and later items of the same
    // community are not tried.
    val timestamp = item.dueDate ?: return null
    val author = item.creator?.toAuthor() ?: return null
    return Notification2.NewNotification(
        timestamp,
        author,
        item.containerParent?.toContainerRef() ?: return null,
    )
}

internal fun Activity.Post.toPostNotification(): Notification2? {
    // Post and comment activities are mapped the same way; only the receiver type differs.
    val timestamp = this.dueDate ?: return null
    val author = this.creator?.toAuthor() ?: return null
    return Notification2.NewNotification(
        timestamp,
        author,
        this.containerParent?.toContainerRef() ?: return null,
    )
}

internal fun Activity.Comment.toCommentNotification(): Notification2? {
    val timestamp = this.dueDate ?: return null
    val author = this.creator?.toAuthor() ?: return null
    return Notification2.NewNotification(
        timestamp,
        author,
        this.containerParent?.toContainerRef() ?: return null,
    )
}

internal fun Notification.toNotification(): Notification2? {
    val timestamp = this.dueDate ?: return null
    val author = this.creator?.toAuthor() ?: return null
    // A missing type drops the notification, whereas UNKNOWN still yields an UnknownNotification.
    val notificationType = this.type ?: return null
    // Falls back to the group link; the container may stay null.
    val container = this.containerParent?.toContainerRef() ?: this.link?.toGroupLink()
    // The when is used as a value with no else, so every NotificationType needs its own branch
    // here.
    return when (notificationType) {
        NotificationType.NEW_SHARE -> {
            Notification2.ShareNotification(
                timestamp,
                author,
                container,
            )
        }

        NotificationType.NEW_PUBLICATION -> {
            Notification2.NewNotification(
                timestamp,
                author,
                container,
            )
        }

        NotificationType.NEW_FOLLOW -> {
            Notification2.FollowNotification(
                timestamp,
                author,
                container,
            )
        }

        NotificationType.NEW_ATTENDEE -> {
            Notification2.AttendeeNotification(
                timestamp,
                author,
                container,
            )
        }

        NotificationType.NEW_COMMENT -> {
            Notification2.CommentNotification(
                timestamp,
                author,
                container,
            )
        }

        NotificationType.NEW_ENROLLMENT -> {
            Notification2.EnrollmentNotification(
                timestamp,
                author,
                container,
            )
        }

        NotificationType.UNKNOWN -> {
            Notification2.UnknownNotification(
                timestamp,
                author,
                container,
            )
        }
    }
}
