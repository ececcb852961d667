// Stand-in for the Stream chat SDK, which is not served here (see README, "Stand-ins").
package io.getstream.chat.android.models

import java.util.Date

/** A chat user; extraData holds the app's own fields, such as the job title. */
data class User(
    val id: String = "",
    val role: String = "",
    val name: String = "",
    val invisible: Boolean? = null,
    val banned: Boolean? = null,
    val online: Boolean = false,
    val createdAt: Date? = null,
    val updatedAt: Date? = null,
    val lastActive: Date? = null,
    val channelMutes: List<ChannelMute> = emptyList(),
    val extraData: Map<String, Any> = emptyMap(),
)
