package app.chat

import android.content.Context
import chatdomain.ChannelRead
import app.chat.ChannelState
import app.chat.MessageMapper.withReadBy
import app.chat.model.ChatUser
import app.chat.model.LearningType
import dateformat.formatDate
import dateformat.formatDateWithYear
import dateformat.formatTime
import locale.DateTimeFormatProvider
import java.util.Date
import java.util.concurrent.TimeUnit
import app.resources.ResourceIds2
import model.PermissionInfo

/**
 * Extension functions deriving display values from ChannelState objects.
 */

/**
 * Get the last regular message from the channel state, excluding deleted and non-regular messages.
 */
fun ChannelState.lastRegularMessage(): LearningType? {
    // findLast returns the qualifying message nearest the end of the list, or null if none
    // qualifies.
    return messages.findLast { it.deletedAt == null && it.type == "regular" }
}

/**
 * Get display-friendly member names string for the channel.
 */
fun ChannelState.memberNamesText(currentUserId: String): String? {
    // Excludes the current user and members with a blank or missing name.
    val otherMembers = members.filter {
        it.user.id != currentUserId && !it.user.name.isNullOrBlank()
    }

    return if (otherMembers.isNotEmpty()) {
        // Shows at most two names, and joinToString appends "..." for the rest, e.g. A, B, C gives
        // "A, B, ...".
        otherMembers.map { it.user.name }.joinToString(", ", limit = 2)
    } else {
        // Falls back to all named members including the current user, e.g. when nobody else has a
        // name.
        members.filter { !it.user.name.isNullOrBlank() }.map { it.user.name }.joinToString()
    }
}

/**
 * Get string representation of extra members count.
 */
fun ChannelState.extraMembersCount(currentUserId: String): String {
    // Counts loaded other members beyond the two named in the title, e.g. five others gives "+ 3".
    // The threshold uses memberCount, not the loaded members.
    return if (memberCount > 3) {
        val remainingCount = members.filter { it.user.id != currentUserId }.drop(2).size
        "+ $remainingCount"
    } else {
        ""
    }
}

/**
 * Get the channel title - either the channel name or member names string.
 */
fun ChannelState.channelTitle(currentUserId: String): String? {
    // Mapped channels with two or fewer members have no name, so their title comes from member
    // names.
    return name ?: memberNamesText(currentUserId)
}

/**
 * Get formatted time text for the channel's last message.
 */
fun ChannelState.lastMessageTimeText(
    context: Context,
    dateTimeFormatProvider: DateTimeFormatProvider
): String? {
    val lastMessageAt = this.lastMessageAt ?: return null
    val now = Date()
    val yesterday = Date(now.time - TimeUnit.DAYS.toMillis(1))

    // Checks run in order: another year shows the date with year, today the time, the previous day
    // "yesterday", and anything else the date.
    return when {
        !DateFormatter.isSameYear(now, lastMessageAt) -> dateTimeFormatProvider.formatDateWithYear(
            PermissionInfo.of(lastMessageAt.time)
        )
        DateFormatter.isSameDay(now, lastMessageAt) -> dateTimeFormatProvider.formatTime(
            PermissionInfo.of(lastMessageAt.time)
        )
        DateFormatter.isSameDay(yesterday, lastMessageAt) -> {
            context.getString(ResourceIds2.yesterday)
        }
        else -> dateTimeFormatProvider.formatDate(
            PermissionInfo.of(lastMessageAt.time)
        )
    }
}

/**
 * Get the other user's profile image URL.
 */
fun ChannelState.otherUserImage(currentUserId: String): String? {
    return members.firstOrNull {
        it.user.id != currentUserId && !it.user.url.isNullOrBlank()
    }?.user?.url
}

/**
 * Get the other user's display name.
 */
fun ChannelState.otherUserName(currentUserId: String): String? {
    return members.firstOrNull {
        it.user.id != currentUserId && !it.user.name.isNullOrBlank()
    }?.user?.name
}

/**
 * Get the other user's role.
 */
fun ChannelState.otherUserRole(currentUserId: String): String? {
    return members.firstOrNull {
        it.user.id != currentUserId && !it.user.role.isNullOrBlank()
    }?.user?.role
}

/**
 * Get the last read date for a specific user.
 */
fun ChannelState.memberLastReadDate(userId: String): Date? {
    if (reads.isEmpty()) return null

    // Any exception during the lookup is reported as no read date.
    return try {
        reads.findLast { it.user.id == userId }?.lastRead
    } catch (e: Exception) {
        null
    }
}

/**
 * Get the count of unread messages for a specific user.
 */
fun ChannelState.unreadMessageCount(userId: String): Int {
    if (reads.isEmpty()) return 0

    // With no read record for the user, the count is 0 rather than every message.
    val lastReadDate = memberLastReadDate(userId) ?: return 0

    // Counts messages from others that are not deleted and are newer than the last read. A message
    // without createdAt throws.
    return messages.count { message ->
        message.author?.id != userId &&
        message.deletedAt == null &&
        (message.createdAt ?: throw IllegalArgumentException("Required value was null.")).time > lastReadDate.time
    }
}

/**
 * Get whether the current user is a member of this channel.
 */
fun ChannelState.isMember(currentUser: ChatUser): Boolean {
    // Membership is taken from the user's own channel list, matching both type and id.
    return currentUser.channels.any { it.type == type && it.id == id }
}

/**
 * Get whether this is a group channel (more than 2 members).
 */
fun ChannelState.isGroupChannel(): Boolean {
    return memberCount > 2
}

/**
 * Update the channel state with a new user read and refresh messages with read states.
 */
fun ChannelState.withUserRead(userRead: ChannelRead): ChannelState {
    // Only replaces an existing read entry, so a user with no entry is not added.
    val updatedReads = reads.map {
        if (it.user.id == userRead.user.id) userRead else it
    }

    // Every message's read state is recomputed from the updated reads.
    val updatedMessages = messages.map { message ->
        message.withReadBy(updatedReads, memberCount)
    }

    return copy(messages = updatedMessages, reads = updatedReads)
}
