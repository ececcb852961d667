package app.chat

import domain.Content
import app.chat.model.ChatMember
import app.chat.model.ChatUser
import app.chat.model.LearningType
import chatdomain.ChannelRead
import java.util.Date

/**
 * A chat channel as the app shows it, with its messages, members and how far each has read.
 * name is null for chats of two, which are titled after their members.
 */
data class ChannelState(
    val cid: String,
    val id: String,
    val name: String?,
    val type: String,
    val watcherCount: Int,
    val frozen: Boolean,
    val lastMessageAt: Date?,
    val createdAt: Date?,
    val deletedAt: Date?,
    val updatedAt: Date?,
    val createdBy: ChatUser,
    val memberCount: Int,
    val messages: List<LearningType>,
    val members: List<ChatMember>,
    val reads: List<ChannelRead>,
) : Content
