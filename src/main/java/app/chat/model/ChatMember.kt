package app.chat.model

import java.util.Date

/**
 * A channel member with their role in the channel and the state of their invitation.
 */
data class ChatMember(
    val user: ChatUser,
    val channelRole: String?,
    val createdAt: Date?,
    val updatedAt: Date?,
    val isInvited: Boolean?,
    val inviteAcceptedAt: Date?,
    val inviteRejectedAt: Date?,
)
