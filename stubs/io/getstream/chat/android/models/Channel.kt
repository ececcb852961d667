// Stand-in for the Stream chat SDK, which is not served here (see README, "Stand-ins").
package io.getstream.chat.android.models

import java.util.Date

/** A channel with the state a query asked for: its messages, members and their reads. */
data class Channel(
    val id: String = "",
    val type: String = "",
    val name: String = "",
    val watcherCount: Int = 0,
    val frozen: Boolean = false,
    val lastMessageAt: Date? = null,
    val createdAt: Date? = null,
    val updatedAt: Date? = null,
    val deletedAt: Date? = null,
    val createdBy: User = User(),
    val memberCount: Int = 0,
    val messages: List<Message> = emptyList(),
    val members: List<Member> = emptyList(),
    val read: List<ChannelUserRead> = emptyList(),
    val extraData: Map<String, Any> = emptyMap(),
) {
    /** The full id, "type:id". */
    val cid: String
        get() = "$type:$id"
}
