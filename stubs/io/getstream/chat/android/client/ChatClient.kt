// Stand-in for the Stream chat SDK, which is not served here (see README, "Stand-ins").
package io.getstream.chat.android.client

import android.content.Context
import android.text.TextUtils
import io.getstream.chat.android.client.api.models.QueryChannelRequest
import io.getstream.chat.android.client.api.models.QueryChannelsRequest
import io.getstream.chat.android.client.api.models.QueryUsersRequest
import io.getstream.chat.android.client.channel.ChannelClient
import io.getstream.chat.android.client.events.ChannelDeletedEvent
import io.getstream.chat.android.client.events.ChannelUpdatedEvent
import io.getstream.chat.android.client.events.ChatEvent
import io.getstream.chat.android.client.events.ConnectedEvent
import io.getstream.chat.android.client.events.ConnectingEvent
import io.getstream.chat.android.client.events.DisconnectedEvent
import io.getstream.chat.android.client.events.MemberRemovedEvent
import io.getstream.chat.android.client.events.NewMessageEvent
import io.getstream.chat.android.client.events.TypingStartEvent
import io.getstream.chat.android.client.events.TypingStopEvent
import io.getstream.chat.android.client.token.TokenProvider
import io.getstream.chat.android.client.utils.ProgressCallback
import io.getstream.chat.android.client.utils.observable.Disposable
import io.getstream.chat.android.models.AndFilterObject
import io.getstream.chat.android.models.AutocompleteFilterObject
import io.getstream.chat.android.models.Channel
import io.getstream.chat.android.models.ChannelUserRead
import io.getstream.chat.android.models.ConnectionData
import io.getstream.chat.android.models.Device
import io.getstream.chat.android.models.EqualsFilterObject
import io.getstream.chat.android.models.FilterObject
import io.getstream.chat.android.models.InFilterObject
import io.getstream.chat.android.models.Member
import io.getstream.chat.android.models.Message
import io.getstream.chat.android.models.NeutralFilterObject
import io.getstream.chat.android.models.NotEqualsFilterObject
import io.getstream.chat.android.models.OrFilterObject
import io.getstream.chat.android.models.UploadedFile
import io.getstream.chat.android.models.User
import io.getstream.chat.android.models.querysort.QuerySortByField
import io.getstream.chat.android.models.querysort.QuerySorter
import io.getstream.result.Error
import io.getstream.result.Result
import io.getstream.result.call.Call
import java.io.File
import java.util.Date
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The chat client, with the chat server kept in memory: the users it has met, the channels with
 * their members, messages, threads, reads and watchers, and the devices registered for push. A
 * call runs when it is enqueued and hands its result to the callback on the same thread, after
 * the events it caused have reached the listeners subscribed to them. Every call but connectUser
 * and disconnect needs a connected user.
 */
class ChatClient private constructor() {

    /**
     * Both arguments are ignored and build gives a new, separate client each time; the Stream
     * builder configures the client with the API key and context and makes it the instance that
     * ChatClient.instance() returns.
     */
    class Builder(apiKey: String, appContext: Context) {
        fun build(): ChatClient = ChatClient()
    }

    private val lock = Any()
    private val users = LinkedHashMap<String, User>()
    private val channels = LinkedHashMap<String, StoredChannel>()
    private val devices = LinkedHashMap<String, MutableList<Device>>()
    private val subscriptions = CopyOnWriteArrayList<Subscription>()
    private var currentUser: User? = null
    private var connectionId = ""

    fun getCurrentUser(): User? = synchronized(lock) { currentUser }

    /**
     * Connects user, storing the name and extra data given with them. The same user again keeps
     * the connection; another user needs a disconnect first.
     */
    fun connectUser(user: User, tokenProvider: TokenProvider): Call<ConnectionData> = call {
        val connected = getCurrentUser()
        when {
            connected == null -> {
                emit(ConnectingEvent("connection.connecting", Date()))
                // Nothing here can check the token, but it is asked for as a real connection does.
                runCatching { tokenProvider.loadToken() }.onFailure { error ->
                    return@call failure("No token for ${user.id}: ${error.message}")
                }
                val now = Date()
                val data = synchronized(lock) {
                    val known = users[user.id] ?: User(id = user.id, role = "user", createdAt = now)
                    val me = known.copy(
                        name = user.name.ifBlank { known.name },
                        extraData = known.extraData + user.extraData,
                        online = true,
                        lastActive = now,
                        updatedAt = now,
                    )
                    users[me.id] = me
                    currentUser = me
                    connectionId = UUID.randomUUID().toString()
                    ConnectionData(me, connectionId)
                }
                emit(ConnectedEvent("health.check", now, data.user, data.connectionId))
                Result.Success(data)
            }
            connected.id == user.id -> Result.Success(ConnectionData(connected, connectionId))
            else -> failure("Disconnect ${connected.id} before connecting ${user.id}")
        }
    }

    /** Takes the user offline and stops their watching; nothing is kept on disk to flush. */
    fun disconnect(flushPersistence: Boolean): Call<Unit> = call {
        val me = synchronized(lock) {
            currentUser?.also { me ->
                users[me.id] = me.copy(online = false, lastActive = Date())
                channels.values.forEach { it.watchers -= me.id }
                currentUser = null
            }
        }
        if (me != null) emit(DisconnectedEvent("connection.disconnected", Date()))
        Result.Success(Unit)
    }

    /** Sets the fields in set ("name" or extra data) and removes the extra data named in unset. */
    fun partialUpdateUser(id: String, set: Map<String, Any>, unset: List<String>): Call<User> = call {
        connected {
            synchronized(lock) {
                val user = users[id] ?: return@connected failure("No user $id")
                val updated = user.copy(
                    name = set["name"] as? String ?: user.name,
                    extraData = user.extraData + (set - "name") - unset.toSet(),
                    updatedAt = Date(),
                )
                users[id] = updated
                if (currentUser?.id == id) currentUser = updated
                Result.Success(updated)
            }
        }
    }

    fun queryUsers(query: QueryUsersRequest): Call<List<User>> = call {
        connected {
            val found = synchronized(lock) {
                users.values
                    .filter { user -> query.filter.matches { user.field(it) } }
                    .sortedByQuery(query.querySort) { user, field -> user.field(field) }
                    .drop(query.offset)
                    .take(query.limit)
            }
            Result.Success(found)
        }
    }

    /** Creates the channel with these members, or gives the channel that already has this id. */
    fun createChannel(
        channelType: String,
        channelId: String,
        memberIds: List<String>,
        extraData: Map<String, Any>,
    ): Call<Channel> = call {
        connected { me ->
            synchronized(lock) {
                val stored = openChannel(channelType, channelId, me) {
                    name = extraData["name"] as? String ?: ""
                    this.extraData = extraData - "name"
                    addMembers(this, memberIds, createdAt)
                }
                Result.Success(view(stored))
            }
        }
    }

    /** Gets the channel, creating it if it is new, with its state if asked and watched if asked. */
    fun queryChannel(channelType: String, channelId: String, request: QueryChannelRequest): Call<Channel> = call {
        connected { me ->
            synchronized(lock) {
                val stored = openChannel(channelType, channelId, me) {}
                if (request.watch) stored.watchers += me.id
                Result.Success(view(stored, state = request.state))
            }
        }
    }

    fun queryChannels(request: QueryChannelsRequest): Call<List<Channel>> = call {
        connected { me ->
            val found = synchronized(lock) {
                channels.values
                    .filter { channel -> channel.deletedAt == null && request.filter.matches { channel.field(it, me) } }
                    .sortedByQuery(request.querySort) { channel, field -> channel.field(field, me) }
                    .drop(request.offset)
                    .take(request.limit)
                    .map { channel ->
                        if (request.watch) channel.watchers += me.id
                        view(channel, request.messageLimit, request.memberLimit, request.state)
                    }
            }
            Result.Success(found)
        }
    }

    fun addMembers(channelType: String, channelId: String, memberIds: List<String>): Call<Channel> = call {
        withChannel(channelType, channelId) { _, stored ->
            val now = Date()
            synchronized(lock) {
                addMembers(stored, memberIds, now)
                stored.updatedAt = now
                Result.Success(view(stored))
            }
        }
    }

    fun removeMembers(channelType: String, channelId: String, memberIds: List<String>): Call<Channel> = call {
        withChannel(channelType, channelId) { _, stored ->
            val now = Date()
            val (removed, channel) = synchronized(lock) {
                val removed = memberIds.filter { stored.members.remove(it) != null }
                removed.forEach { userId ->
                    stored.reads -= userId
                    stored.watchers -= userId
                }
                stored.updatedAt = now
                removed.map(::userOf) to view(stored)
            }
            removed.forEach { user ->
                emit(MemberRemovedEvent("member.removed", now, user, stored.cid, channelType, channelId))
            }
            Result.Success(channel)
        }
    }

    /**
     * Replaces the channel's data with channelExtraData, its "name" included; updateMessage, if
     * given, is posted to the channel with the change.
     */
    fun updateChannel(
        channelType: String,
        channelId: String,
        updateMessage: Message?,
        channelExtraData: Map<String, Any>,
    ): Call<Channel> = call {
        withChannel(channelType, channelId) { me, stored ->
            val now = Date()
            val channel = synchronized(lock) {
                stored.name = channelExtraData["name"] as? String ?: ""
                stored.extraData = channelExtraData - "name"
                stored.updatedAt = now
                view(stored)
            }
            emit(ChannelUpdatedEvent("channel.updated", now, stored.cid, channelType, channelId, channel))
            updateMessage?.let { post(stored, it, me) }
            Result.Success(channel)
        }
    }

    fun deleteChannel(channelType: String, channelId: String): Call<Channel> = call {
        withChannel(channelType, channelId) { _, stored ->
            val now = Date()
            val channel = synchronized(lock) {
                stored.deletedAt = now
                stored.watchers.clear()
                view(stored)
            }
            emit(ChannelDeletedEvent("channel.deleted", now, stored.cid, channelType, channelId, channel))
            Result.Success(channel)
        }
    }

    /**
     * Posts message as the connected user; with a parentId it is a reply in that message's
     * thread, counted in the parent's replyCount and left out of the channel's own messages.
     */
    fun sendMessage(channelType: String, channelId: String, message: Message): Call<Message> = call {
        withChannel(channelType, channelId) { me, stored -> Result.Success(post(stored, message, me)) }
    }

    /** Marks the message deleted; it stays in its channel as a "deleted" message. */
    fun deleteMessage(messageId: String): Call<Message> = call {
        connected {
            synchronized(lock) {
                val stored = channels.values.firstOrNull { channel -> channel.messages.any { it.id == messageId } }
                    ?: return@connected failure("No message $messageId")
                val index = stored.messages.indexOfFirst { it.id == messageId }
                val now = Date()
                val deleted = stored.messages[index].copy(type = "deleted", deletedAt = now, updatedAt = now)
                stored.messages[index] = deleted
                Result.Success(withUser(deleted))
            }
        }
    }

    /** Registers the device for the connected user's push messages. */
    fun addDevice(device: Device): Call<Unit> = call {
        connected { me ->
            synchronized(lock) {
                val own = devices.getOrPut(me.id) { mutableListOf() }
                own.removeAll { it.token == device.token }
                own += device
            }
            Result.Success(Unit)
        }
    }

    fun channel(channelType: String, channelId: String): ChannelClient = ChannelClient(channelType, channelId, this)

    /** Delivers the events of these classes to listener until the subscription is disposed. */
    fun subscribeFor(vararg eventTypes: Class<out ChatEvent>, listener: ChatEventListener<ChatEvent>): Disposable =
        subscribe({ event -> eventTypes.any { it.isInstance(event) } }, listener)

    internal fun subscribe(accepts: (ChatEvent) -> Boolean, listener: ChatEventListener<ChatEvent>): Disposable =
        Subscription(accepts, listener).also { subscriptions += it }

    /**
     * Keeps nothing but the file's own address: the file is read from where it is, and the url
     * is its file: URI.
     */
    internal fun upload(
        channelType: String,
        channelId: String,
        file: File,
        callback: ProgressCallback?,
    ): Call<UploadedFile> = call {
        val result = withChannel(channelType, channelId) { _, _ ->
            if (file.isFile) Result.Success(UploadedFile(file.toURI().toString())) else failure("No file ${file.path}")
        }
        when (result) {
            is Result.Success -> {
                val size = file.length()
                // Progress is reported once, as complete, and only for a non-empty file; the
                // Stream SDK reports progress as the upload goes.
                if (size > 0) callback?.onProgress(size, size)
                callback?.onSuccess(result.value.file)
            }
            is Result.Failure -> callback?.onError(result.value)
        }
        result
    }

    internal fun sendEvent(eventType: String, channelType: String, channelId: String): Call<ChatEvent> = call {
        withChannel(channelType, channelId) { me, stored ->
            val now = Date()
            // Only the two typing events are accepted; the Stream SDK's sendEvent also sends
            // custom event types to the channel.
            val event = when (eventType) {
                "typing.start" -> TypingStartEvent(eventType, now, me, stored.cid, channelType, channelId)
                "typing.stop" -> TypingStopEvent(eventType, now, me, stored.cid, channelType, channelId)
                else -> return@withChannel failure("Events of type $eventType can't be sent")
            }
            emit(event)
            Result.Success(event)
        }
    }

    private fun post(stored: StoredChannel, message: Message, me: User): Message {
        val now = Date()
        // The html is just the escaped text in one paragraph; the Stream server builds html by
        // rendering the text's markdown, so links and formatting come out differently there.
        val posted = message.copy(
            id = message.id.ifBlank { UUID.randomUUID().toString() },
            cid = stored.cid,
            html = "<p>${TextUtils.htmlEncode(message.text)}</p>\n",
            type = if (message.parentId == null) "regular" else "reply",
            createdAt = now,
            updatedAt = now,
            user = me,
        )
        synchronized(lock) {
            stored.messages += posted
            val parent = stored.messages.indexOfFirst { it.id == posted.parentId }
            if (parent >= 0) {
                stored.messages[parent] = stored.messages[parent].let { it.copy(replyCount = it.replyCount + 1) }
            } else {
                stored.lastMessageAt = now
            }
            // Posting reads the channel up to one's own message.
            if (me.id in stored.members) stored.reads[me.id] = now
        }
        emit(NewMessageEvent("message.new", now, me, stored.cid, stored.type, stored.id, posted))
        return posted
    }

    /** The live channel with this id, made and stored first if there is none. Holds the lock. */
    private fun openChannel(type: String, id: String, me: User, setUp: StoredChannel.() -> Unit): StoredChannel =
        channels["$type:$id"]?.takeIf { it.deletedAt == null }
            ?: StoredChannel(type, id, me.id, Date()).apply(setUp).also { channels[it.cid] = it }

    /** Holds the lock. */
    private fun addMembers(stored: StoredChannel, memberIds: List<String>, now: Date) {
        // Ids with no user become new plain users; the Stream server instead rejects members whose
        // users don't exist yet.
        memberIds.filter { it !in stored.members }.forEach { userId ->
            users.getOrPut(userId) { User(id = userId, role = "user", createdAt = now) }
            stored.members[userId] = now
            stored.reads[userId] = now
        }
    }

    /** The channel as a query gives it. Holds the lock. */
    private fun view(
        stored: StoredChannel,
        messageLimit: Int? = null,
        memberLimit: Int? = null,
        state: Boolean = true,
    ): Channel {
        if (!state) return view(stored, 0, 0).copy(read = emptyList())
        val messages = stored.messages.filter { it.parentId == null }.map(::withUser)
        val members = stored.members.map { (userId, joinedAt) ->
            Member(
                user = userOf(userId),
                createdAt = joinedAt,
                updatedAt = joinedAt,
                channelRole = if (userId == stored.createdBy) "owner" else "channel_member",
            )
        }
        return Channel(
            id = stored.id,
            type = stored.type,
            name = stored.name,
            watcherCount = stored.watchers.size,
            lastMessageAt = stored.lastMessageAt,
            createdAt = stored.createdAt,
            updatedAt = stored.updatedAt,
            deletedAt = stored.deletedAt,
            createdBy = userOf(stored.createdBy),
            memberCount = stored.members.size,
            messages = if (messageLimit != null) messages.takeLast(messageLimit) else messages,
            members = if (memberLimit != null) members.take(memberLimit) else members,
            read = stored.reads.map { (userId, lastRead) -> ChannelUserRead(userOf(userId), lastRead) },
            extraData = stored.extraData,
        )
    }

    private fun userOf(userId: String): User = synchronized(lock) { users[userId] ?: User(id = userId) }

    private fun withUser(message: Message): Message = message.copy(user = userOf(message.user.id))

    /** A channel's fields by the names the API gives them. */
    private fun StoredChannel.field(fieldName: String, me: User): Any? = when (fieldName) {
        "type" -> type
        "id" -> id
        "cid" -> cid
        "name" -> name
        "members" -> members.keys.toList()
        "member.user.name" -> members.keys.map { userOf(it).name }
        "muted" -> me.channelMutes.any { it.channel?.cid == cid }
        "created_at" -> createdAt
        "updated_at" -> updatedAt
        "last_message_at" -> lastMessageAt
        else -> extraData[fieldName]
    }

    /** A user's fields by the names the API gives them. */
    private fun User.field(fieldName: String): Any? = when (fieldName) {
        "id" -> id
        "name" -> name
        "role" -> role
        "banned" -> banned == true
        "online" -> online
        "created_at" -> createdAt
        "last_active" -> lastActive
        else -> extraData[fieldName]
    }

    private fun emit(event: ChatEvent) {
        subscriptions.forEach { if (it.accepts(event)) it.listener.onEvent(event) }
    }

    /**
     * enqueue runs the work right away on the caller's thread, so the result arrives before
     * enqueue returns; in the Stream SDK enqueue returns at once and the result comes later on the
     * main thread.
     */
    private fun <T : Any> call(work: () -> Result<T>): Call<T> = object : Call<T> {
        override fun enqueue(callback: Call.Callback<T>) {
            callback.onResult(work())
        }
    }

    private inline fun <T : Any> connected(work: (User) -> Result<T>): Result<T> {
        val me = getCurrentUser() ?: return failure("No user is connected")
        return work(me)
    }

    private inline fun <T : Any> withChannel(
        channelType: String,
        channelId: String,
        work: (User, StoredChannel) -> Result<T>,
    ): Result<T> = connected { me ->
        val stored = synchronized(lock) { channels["$channelType:$channelId"]?.takeIf { it.deletedAt == null } }
            ?: return@connected failure("No channel $channelType:$channelId")
        work(me, stored)
    }

    private inner class Subscription(
        val accepts: (ChatEvent) -> Boolean,
        val listener: ChatEventListener<ChatEvent>,
    ) : Disposable {
        override fun dispose() {
            subscriptions -= this
        }
    }

    private class StoredChannel(val type: String, val id: String, val createdBy: String, val createdAt: Date) {
        val cid = "$type:$id"
        var name = ""
        var extraData: Map<String, Any> = emptyMap()
        var updatedAt = createdAt
        var deletedAt: Date? = null
        var lastMessageAt: Date? = null
        /** Member ids, with the time each joined. */
        val members = LinkedHashMap<String, Date>()
        /** Member ids, with the time up to which each has read. */
        val reads = LinkedHashMap<String, Date>()
        /** The channel's messages and thread replies, oldest first. */
        val messages = mutableListOf<Message>()
        val watchers = mutableSetOf<String>()
    }
}

private fun failure(message: String): Result.Failure = Result.Failure(Error.GenericError(message))

/** Whether the item whose fields field gives matches this filter. */
private fun FilterObject.matches(field: (String) -> Any?): Boolean = when (this) {
    is AndFilterObject -> filterObjects.all { it.matches(field) }
    is OrFilterObject -> filterObjects.any { it.matches(field) }
    is EqualsFilterObject -> field(fieldName).holds(value)
    is NotEqualsFilterObject -> !field(fieldName).holds(value)
    is InFilterObject -> values.any { field(fieldName).holds(it) }
    is AutocompleteFilterObject -> field(fieldName).let { it as? Collection<*> ?: listOf(it) }.any { text ->
        text is String && text.split(Regex("\\s+")).any { word -> word.startsWith(value, ignoreCase = true) }
    }
    NeutralFilterObject -> true
}

/** A list field holds a value it contains; any other field holds the value it equals. */
private fun Any?.holds(value: Any): Boolean = if (this is Collection<*>) value in this else this == value

/** Sorted by the sorter's fields in turn; items without a value come last. */
private fun <T> List<T>.sortedByQuery(sorter: QuerySorter<*>, field: (T, String) -> Any?): List<T> {
    val fields = (sorter as? QuerySortByField<*>)?.fields.orEmpty()
    return sortedWith { a, b ->
        fields.asSequence().map { (fieldName, ascending) ->
            val x = field(a, fieldName)
            val y = field(b, fieldName)
            @Suppress("UNCHECKED_CAST")
            when {
                x == null && y == null -> 0
                x == null -> 1
                y == null -> -1
                ascending -> (x as Comparable<Any>).compareTo(y)
                else -> (y as Comparable<Any>).compareTo(x)
            }
        }.firstOrNull { it != 0 } ?: 0
    }
}
