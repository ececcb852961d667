/*
 * Converts chat SDK members into the app's ChatMember model. Role, timestamps and invite state are
 * copied, and the nested user goes through UserMapper, which asks the given transformer for the
 * avatar URL.
 */
package app.chat

import app.chat.UserMapper.toChatUser
import app.chat.model.ChatMember
import app.screen.contract.StringTransformer
import io.getstream.chat.android.models.Member

object MemberMapper {

    fun Member.toChatMember(chatChatUserImageUrlBuilder: StringTransformer): ChatMember {
        return ChatMember(
            user = user.toChatUser(chatChatUserImageUrlBuilder),
            channelRole = channelRole,
            createdAt = createdAt,
            updatedAt = updatedAt,
            isInvited = isInvited,
            inviteAcceptedAt = inviteAcceptedAt,
            inviteRejectedAt = inviteRejectedAt
        )
    }

    fun List<Member>.toChatMembers(
        chatChatUserImageUrlBuilder: StringTransformer
    ): List<ChatMember> {
        // Keeps list order and size, and the same transformer serves every member.
        return map { it.toChatMember(chatChatUserImageUrlBuilder) }
    }
}
