// Stand-in for the Stream chat SDK, which is not served here (see README, "Stand-ins").
package io.getstream.chat.android.client.events

import io.getstream.chat.android.models.Channel
import io.getstream.chat.android.models.Message
import io.getstream.chat.android.models.User
import java.util.Date

/** Something that happened in chat, as the client tells its listeners. */
sealed class ChatEvent {
    /**
     * The SDK's ChatEvent also has rawCreatedAt, the server's timestamp as text; events here carry
     * only the Date.
     */
    abstract val type: String
    abstract val createdAt: Date
}

/** An event in one channel. */
sealed class CidEvent : ChatEvent() {
    abstract val cid: String
    abstract val channelType: String
    abstract val channelId: String
}

data class ConnectingEvent(override val type: String, override val createdAt: Date) : ChatEvent()

data class ConnectedEvent(
    override val type: String,
    override val createdAt: Date,
    val me: User,
    val connectionId: String,
) : ChatEvent()

data class DisconnectedEvent(override val type: String, override val createdAt: Date) : ChatEvent()

/**
 * Gives no unread or watcher counts; the SDK's NewMessageEvent also carries watcherCount,
 * totalUnreadCount and unreadChannels.
 */
data class NewMessageEvent(
    override val type: String,
    override val createdAt: Date,
    val user: User,
    override val cid: String,
    override val channelType: String,
    override val channelId: String,
    val message: Message,
) : CidEvent()

data class MessageReadEvent(
    override val type: String,
    override val createdAt: Date,
    val user: User,
    override val cid: String,
    override val channelType: String,
    override val channelId: String,
) : CidEvent()

data class TypingStartEvent(
    override val type: String,
    override val createdAt: Date,
    val user: User,
    override val cid: String,
    override val channelType: String,
    override val channelId: String,
) : CidEvent()

data class TypingStopEvent(
    override val type: String,
    override val createdAt: Date,
    val user: User,
    override val cid: String,
    override val channelType: String,
    override val channelId: String,
) : CidEvent()

data class ChannelUpdatedEvent(
    override val type: String,
    override val createdAt: Date,
    override val cid: String,
    override val channelType: String,
    override val channelId: String,
    val channel: Channel,
) : CidEvent()

data class ChannelDeletedEvent(
    override val type: String,
    override val createdAt: Date,
    override val cid: String,
    override val channelType: String,
    override val channelId: String,
    val channel: Channel,
) : CidEvent()

/** user is the member who left the channel. */
data class MemberRemovedEvent(
    override val type: String,
    override val createdAt: Date,
    val user: User,
    override val cid: String,
    override val channelType: String,
    override val channelId: String,
) : CidEvent()

/** me carries the connected user's channel mutes. */
data class NotificationChannelMutesUpdatedEvent(
    override val type: String,
    override val createdAt: Date,
    val me: User,
) : ChatEvent()

/** me carries the connected user's mutes. */
data class NotificationMutesUpdatedEvent(
    override val type: String,
    override val createdAt: Date,
    val me: User,
) : ChatEvent()
