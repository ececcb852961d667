package chatdomain

import io.getstream.chat.android.models.User
import java.util.Date

/**
 * How far a member has read a channel: messages after lastRead are unread for them.
 */
data class ChannelRead(
    val user: User,
    val lastRead: Date?,
)
