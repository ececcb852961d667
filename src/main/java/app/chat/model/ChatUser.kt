package app.chat.model

import io.getstream.chat.android.models.Channel
import java.util.Date

/**
 * A chat user as the app shows them; url is their profile picture and channels are the channels
 * they have muted.
 */
data class ChatUser(
    val id: String,
    val role: String,
    val name: String,
    val url: String?,
    val jobTitle: String?,
    val online: Boolean,
    val invisible: Boolean,
    val banned: Boolean,
    val createdAt: Date?,
    val updatedAt: Date?,
    val lastActive: Date?,
    val channels: List<Channel>,
)
