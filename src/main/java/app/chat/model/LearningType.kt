package app.chat.model

import domain.UserDetails
import chatdomain.ChatAttachment
import java.util.Date

/**
 * A chat message as the app shows it. message is null for blank text; readBy tells whether every
 * member has read it.
 */
data class LearningType(
    val id: String,
    val cid: String,
    val message: String?,
    val html: String,
    val author: ChatUser,
    val type: String,
    val replyCount: Int,
    val createdAt: Date?,
    val updatedAt: Date?,
    val deletedAt: Date?,
    val mentionedUsers: List<ChatUser>,
    val parentId: String?,
    val reactionCounts: Map<String, Int>,
    val command: String?,
    val extraData: Map<String, Any>,
    val attachments: List<ChatAttachment>,
    val readBy: Boolean,
) : UserDetails
