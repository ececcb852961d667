/*
 * Converts SDK users into ChatUser, asking the transformer for an avatar URL built from the user
 * ID. The channels are collected from the user's channel mutes, skipping mutes without a channel.
 */
package app.chat

import app.chat.model.ChatUser
import app.screen.contract.StringTransformer
import io.getstream.chat.android.models.User

object UserMapper {

    fun User.toChatUser(chatChatUserImageUrlBuilder: StringTransformer): ChatUser {
        // jobTitle comes from extra data and is cast, so a missing key gives null while a value
        // present must be a string. Null invisible and banned flags become false.
        return ChatUser(
            id = id,
            role = role,
            name = name,
            url = chatChatUserImageUrlBuilder.transform(id),
            jobTitle = extraData["jobTitle"] as String?,
            online = online,
            invisible = invisible == true,
            banned = banned == true,
            createdAt = createdAt,
            updatedAt = updatedAt,
            lastActive = lastActive,
            channels = channelMutes
                .mapNotNull { it.channel }
        )
    }

    fun List<User>.toChatUsers(
        chatChatUserImageUrlBuilder: StringTransformer
    ): List<ChatUser> {
        return map { it.toChatUser(chatChatUserImageUrlBuilder) }
    }
}
