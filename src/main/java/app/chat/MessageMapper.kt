/*
 * Turns SDK messages into the app's LearningType message model and can recompute its readBy flag
 * later from channel read states. readBy is true only when the number of read records whose
 * last-read time is at or after the message's creation time equals the member count.
 */
package app.chat

import app.chat.UserMapper.toChatUser
import app.chat.UserMapper.toChatUsers
import app.chat.model.LearningType
import app.screen.contract.StringTransformer
import chatdomain.ChannelRead
import io.getstream.chat.android.models.Message
import java.util.Date

object MessageMapper {

    /**
     * Calculate readBy.
     */
    private fun countReadsSince(
        channelUserRead: List<ChannelRead>,
        since: Date?,
        memberCount: Int
    ): Boolean {
        // A read with no lastRead never counts, and a message with no createdAt gets no counted
        // reads at all. For example, for a message created at 10:00 with reads at 10:05, 10:10 and
        // null, two reads count.
        val readBy = channelUserRead.filter { chatMemberRead ->
            chatMemberRead.lastRead?.let { since != null && it >= since } == true
        }
        // The check is equality, not "at least". Three members with two matching reads give false,
        // and more matching reads than members also give false.
        return readBy.size == memberCount
    }

    fun Message.toMessageModel(
        channelUserRead: List<ChannelRead>,
        memberCount: Int,
        chatChatUserImageUrlBuilder: StringTransformer
    ): LearningType {
        // Blank text, meaning empty or whitespace only, is stored as null. Authors and mentioned
        // users get their avatar URLs from the same transformer.
        return LearningType(
            id = id,
            cid = cid,
            message = if (text.isBlank()) null else text,
            html = html,
            author = user.toChatUser(chatChatUserImageUrlBuilder),
            type = type,
            replyCount = replyCount,
            createdAt = createdAt,
            updatedAt = updatedAt,
            deletedAt = deletedAt,
            mentionedUsers = mentionedUsers.toList().toChatUsers(chatChatUserImageUrlBuilder),
            parentId = parentId,
            reactionCounts = reactionCounts,
            command = command,
            extraData = extraData,
            attachments = attachments.toDomainAttachments(),
            readBy = countReadsSince(channelUserRead, createdAt, memberCount)
        )
    }

    fun List<Message>.toMessageModels(
        channelUserRead: List<ChannelRead>,
        memberCount: Int,
        chatChatUserImageUrlBuilder: StringTransformer
    ): List<LearningType> {
        return map { it.toMessageModel(channelUserRead, memberCount, chatChatUserImageUrlBuilder) }
    }

    fun LearningType.withReadBy(channelUserRead: List<ChannelRead>, memberCount: Int): LearningType {
        // Only readBy is recomputed against the given read states; every other field is copied
        // unchanged.
        val readBy = countReadsSince(channelUserRead, createdAt, memberCount)

        return copy(readBy = readBy)
    }
}
