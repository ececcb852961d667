/*
 * Builds a domain ChannelState from an SDK Channel by copying its plain fields and passing the
 * creator, members and messages through the user, member and message mappers with one shared image
 * URL transformer. The name is kept only above two members, so a channel with memberCount 2 gets
 * null. Read states are converted to ChannelRead and handed to the message mapping with the member
 * count, then stored again as the channel's reads.
 */
package app.chat

import app.chat.ChannelState
import app.chat.MemberMapper.toChatMembers
import app.chat.MessageMapper.toMessageModels
import app.chat.UserMapper.toChatUser
import app.screen.contract.StringTransformer
import io.getstream.chat.android.models.Channel

/**
 * Maps Stream SDK channels to domain ChannelState objects.
 */

fun Channel.toChannelState(
    chatChatUserImageUrlBuilder: StringTransformer
): ChannelState = ChannelState(
    cid = cid,
    id = id,
    name = if (memberCount > 2) name else null,
    type = type,
    watcherCount = watcherCount,
    frozen = frozen,
    lastMessageAt = lastMessageAt,
    createdAt = createdAt,
    deletedAt = deletedAt,
    updatedAt = updatedAt,
    createdBy = createdBy.toChatUser(chatChatUserImageUrlBuilder),
    memberCount = memberCount,
    messages = messages.toMessageModels(
        read.toChannelUserReads(),
        memberCount,
        chatChatUserImageUrlBuilder
    ),
    members = members.toChatMembers(chatChatUserImageUrlBuilder),
    reads = read.toChannelUserReads()
)

/**
 * Uses one transformer for every channel and keeps the input order; an empty list gives an empty
 * list.
 */
fun List<Channel>.toChannelStates(
    chatChatUserImageUrlBuilder: StringTransformer
): List<ChannelState> = map { it.toChannelState(chatChatUserImageUrlBuilder) }
