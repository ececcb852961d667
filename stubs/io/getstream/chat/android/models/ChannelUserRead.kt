// Stand-in for the Stream chat SDK, which is not served here (see README, "Stand-ins").
package io.getstream.chat.android.models

import java.util.Date

/** How far a member has read a channel: messages after lastRead are unread for them. */
data class ChannelUserRead(val user: User, val lastRead: Date)
