package app.model

import app.chat.model.ChatUser
import domain.FilterItem

/**
 * A connection to the chat: the user it is made as, and the id the chat server gave it.
 */
data class ChatConnection(
    val user: ChatUser,
    val connectionId: String,
) : FilterItem
