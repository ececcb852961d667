/*
 * Wraps a chat SDK client behind the screen contract, turning each screen request into an SDK call
 * whose asynchronous Result is mapped back onto the caller's callback. The current SDK client
 * comes from the observed live state and is copied into every event holder and per-channel
 * subscriber, so all of them follow client changes. Connecting a user runs a fixed chain:
 * disconnect, connect, partial profile update, load muted channels, and only then report the
 * connection. The cached current user sits in an observable property that publishes changes to
 * LiveData and re-registers the mute-event listener whenever the user id changes. Mute
 * notifications then rewrite that cached user's channel list.
 */
package app.chat

import androidx.lifecycle.LiveData
import timber.log.Timber
import androidx.lifecycle.MutableLiveData
import errors.ErrorMessage
import app.model.ChatConnection
import app.model.ChatFile
import app.chat.model.ChatUser
import app.model.UserParams
import app.chat.MessageMapper.toMessageModel
import app.chat.NotEqualFilters.notEqualFilter
import app.chat.UserMapper.toChatUser
import app.chat.UserMapper.toChatUsers
import common.ErrorReporter.reportUnexpectedState
import app.screen.contract.ActionCallback
import app.screen.contract.ContentCallback
import app.screen.contract.FilterCallback
import app.screen.contract.ListCallback
import app.screen.contract.ListResultCallback
import app.screen.contract.RefreshActions
import app.screen.contract.ResultCallback
import app.screen.contract.ScreenDependencies
import app.screen.contract.ScreenViewModel
import app.screen.contract.StringTransformer
import app.screen.contract.TextCallback
import app.screen.contract.UserCallback
import app.util.nonBlankOrNull
import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.client.api.models.QueryChannelRequest
import io.getstream.chat.android.client.api.models.QueryChannelsRequest
import io.getstream.chat.android.client.api.models.QueryUsersRequest
import io.getstream.chat.android.client.events.ChannelDeletedEvent
import io.getstream.chat.android.client.events.ChannelUpdatedEvent
import io.getstream.chat.android.client.events.ChatEvent
import io.getstream.chat.android.client.events.ConnectedEvent
import io.getstream.chat.android.client.events.ConnectingEvent
import io.getstream.chat.android.client.events.DisconnectedEvent
import io.getstream.chat.android.client.events.MemberRemovedEvent
import io.getstream.chat.android.client.events.MessageReadEvent
import io.getstream.chat.android.client.events.NewMessageEvent
import io.getstream.chat.android.client.events.NotificationChannelMutesUpdatedEvent
import io.getstream.chat.android.client.events.NotificationMutesUpdatedEvent
import io.getstream.chat.android.client.events.TypingStartEvent
import io.getstream.chat.android.client.events.TypingStopEvent
import io.getstream.chat.android.client.utils.ProgressCallback
import io.getstream.result.Error
import io.getstream.result.Result
import io.getstream.chat.android.models.Channel
import io.getstream.chat.android.models.ConnectionData
import io.getstream.chat.android.models.FilterObject
import io.getstream.chat.android.models.Filters
import io.getstream.chat.android.models.Message
import io.getstream.chat.android.models.UploadedFile
import io.getstream.chat.android.models.User
import io.getstream.chat.android.models.querysort.QuerySortByField
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import java.util.UUID
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Most operations read client into a local first, report "Not connected" through the callback when
 * it is null, and otherwise enqueue one SDK call whose result is handled by a private notify or
 * handle method below.
 */
class ChatClientImpl(
    private val serviceProvider: ScreenDependencies,
    private val imageUrlBuilder: StringTransformer,
) : ScreenViewModel {
    /**
     * Null until the live state first emits a client. Every method takes a local copy of it before
     * checking for null, so a client swap during the call cannot make the check and the use
     * disagree.
     */
    private var client: ChatClient? = null
    /**
     * Connection state changes (connecting, connected, disconnected) go to observers registered
     * through observeConnectionEvents.
     */
    private val notificationEvents = ChatClientHolder(
        listOf(
            ConnectingEvent::class.java, DisconnectedEvent::class.java, ConnectedEvent::class.java,
        ),
    )
    /**
     * NewMessageEvent is also registered in typingEvents, so one such event reaches listeners of
     * both holders.
     */
    private val channelUpdateEvents = ChatClientHolder(
        listOf(
            MessageReadEvent::class.java, NewMessageEvent::class.java,
        ),
    )
    private val typingEvents = ChatClientHolder(
        listOf(
            NewMessageEvent::class.java,
        ),
    )
    /**
     * observeMessageReads and removeMessageReadsObserver register on this holder, which carries
     * channel-updated, channel-deleted and member-removed events.
     */
    private val readEvents = ChatClientHolder(
        listOf(
            ChannelUpdatedEvent::class.java, ChannelDeletedEvent::class.java, MemberRemovedEvent::class.java,
        ),
    )
    /**
     * One subscriber per (channel type, channel id) pair. It is created on first observeChannel
     * and stays in the map after its observers are removed. All access is synchronized on the map
     * itself.
     */
    private val channelSubscriptions =
        mutableMapOf<Pair<String, String>, ChatEventSubscriber>()
    /**
     * Carries mute-change notifications. The class registers its own muteListener here, and
     * outside observers can be added with observeChannelMutes.
     */
    private val muteEvents = ChatClientHolder(
        listOf(
            NotificationChannelMutesUpdatedEvent::class.java,
            NotificationMutesUpdatedEvent::class.java,
        ),
    )

    init {
        // Each emitted client, including null, replaces the client in this class, in every event
        // holder and in every channel subscriber. This keeps them all on the same connection.
        serviceProvider.liveState.observeForever { client ->
            this.client = client
            notificationEvents.chatClient = client
            channelUpdateEvents.chatClient = client
            readEvents.chatClient = client
            typingEvents.chatClient = client
            muteEvents.chatClient = client
            // Locks on the same map as observeChannel and unobserveChannel, so a subscriber added
            // concurrently is not missed while clients are being reassigned.
            synchronized(channelSubscriptions) {
                channelSubscriptions.entries.forEach { (_, subscription) ->
                    subscription.chatClient = this@ChatClientImpl.client
                }
            }
        }
    }

    /**
     * Published to screens through getUserUpdates. postValue is used because setCurrentUser is
     * reached from SDK callback threads.
     */
    private val userLiveData = MutableLiveData<ChatUser?>()
    /**
     * All writes go through setCurrentUser. The initial value is whatever user the client holds
     * when this property is created, mapped with imageUrlBuilder.
     */
    private var _user: ChatUser? by object : ObservableProperty<ChatUser?>(
        client?.getCurrentUser()?.let { it.toChatUser(imageUrlBuilder) },
    ) {
        override fun afterChange(
            property: KProperty<*>,
            oldValue: ChatUser?,
            newValue: ChatUser?,
        ) {
            // Only real changes are posted. For example, a mute event that yields an equal
            // ChatUser produces no LiveData update.
            if (oldValue != newValue) {
                userLiveData.postValue(newValue)
            }
            // A different user is now set: listen to its channel mutes again
            if (newValue?.id != null && oldValue?.id != newValue.id) {
                subscribeMuteEvents()
            }
        }
    }
    /**
     * Held in a field so the very same function instance can be passed to removeObserver and
     * addObserver in subscribeMuteEvents.
     */
    private val muteListener: (ChatEvent) -> Unit = { event ->
        applyMuteEvent(event)
    }

    /**
     * Returns the cached user kept by this class, which includes its channel list. getCurrentUser
     * instead builds a fresh ChatUser from the SDK client each time.
     */
    override fun getUser(): ChatUser? {
        return _user
    }

    /**
     * Clears the cached user, which posts null and does not resubscribe mute events. It then
     * disconnects the client with the flag set to true.
     */
    override fun loadScreen() {
        setCurrentUser(null)
        client?.disconnect(true)
    }

    override fun addCurrentUserToChannel(
        channelType: String,
        channelId: String,
        callback: ContentCallback,
    ) {
        // Resolves the current user's id and delegates to addMembers with that single id. A
        // missing client and a missing current user both report "Not connected".
        val client = client
        if (client == null) {
            callback.onError(ErrorMessage.fromText("Not connected"))
        } else {
            val userId = client.getCurrentUser()?.id ?: run {
                callback.onError(ErrorMessage.fromText("Not connected"))
                return
            }
            addMembers(channelType, channelId, listOf(userId), callback)
        }
    }

    /**
     * Observers here also receive NewMessageEvent and MessageReadEvent for every channel, not
     * filtered by id.
     */
    override fun observeChannelUpdates(callback: (ChatEvent) -> Unit) {
        channelUpdateEvents.addObserver(callback)
    }

    /**
     * Only removes the callback. The subscriber itself stays in channelSubscriptions and keeps its
     * client.
     */
    override fun unobserveChannel(type: String, id: String, callback: (ChatEvent) -> Unit) {
        synchronized(channelSubscriptions) {
            channelSubscriptions[type to id]?.removeObserver(callback)
        }
    }

    override fun removeChannelUpdatesObserver(callback: (ChatEvent) -> Unit) {
        channelUpdateEvents.removeObserver(callback)
    }

    override fun loadMessages(
        channelType: String,
        channelId: String,
        request: QueryChannelRequest,
        callback: ResultCallback
    ) {
        val chatClient = client
        if (chatClient == null) {
            callback.onError(ErrorMessage.fromText("Not connected"))
            return
        }
        // Mutates the caller's request object, so the channel is watched and its state returned
        // whatever the caller set.
        request.watch = true
        request.state = true
        val chatCall = chatClient.queryChannel(
            channelType,
            channelId,
            request,
        )
        // The loaded channel is converted to a ChannelState by notifyChannelRequestResult before
        // reaching the callback.
        chatCall.enqueue { result ->
            notifyChannelRequestResult(callback, result)
        }
    }

    override fun connectUser(userParams: UserParams, callback: FilterCallback?) {
        // Any exception thrown inside the launched coroutine lands here, including the one from
        // requireNotNull when no client exists yet. It is logged and forwarded to the optional
        // callback.
        val handler = CoroutineExceptionHandler { _, exception ->
            Timber.e(exception, "Unable to connectUser")
            val error = ErrorMessage.fromText(exception.localizedMessage ?: "Not connected")
            callback?.onError(error)
        }

        // Runs on the IO dispatcher because connecting first calls loadScreen, which disconnects
        // the previous session.
        CoroutineScope(Dispatchers.IO).launch(handler) {
            // Throws when no client has been emitted yet. The exception handler then reports its
            // message as the error.
            val client = requireNotNull(client)

            // Disconnects any earlier user and clears the cached user before the new connection,
            // so the later user change always differs and triggers the mute subscription.
            loadScreen()

            // jobTitle goes into the user's extra data only when it is neither null nor blank. For
            // example, "  " yields an empty map.
            val userMetaData = if (!userParams.jobTitle
                    .isNullOrBlank()
            ) mapOf(
                "jobTitle" to userParams.jobTitle,
            ) else emptyMap()

            // serviceProvider.repository is passed as the second argument of the SDK's
            // connectUser.
            val chatCall = client
                .connectUser(
                    User(
                        id = userParams.id,
                        name = userParams.fullName,
                        extraData = userMetaData,
                    ),
                    serviceProvider.repository,
                )
            // On success, handleConnectionResult continues the chain. The callback is only told
            // about the connection after the profile update and the muted-channel query both
            // succeed.
            chatCall.enqueue { result ->
                handleConnectionResult(
                    userParams,
                    callback,
                    result,
                )
            }
        }
    }

    override fun queryChannels(
        filter: String?,
        offset: Int,
        limit: Int,
        messageLimit: Int,
        callback: ListCallback,
    ) {
        val client = client
        if (client == null) {
            callback.onError(ErrorMessage.fromText("Not connected"))
        } else {
            val user = client.getCurrentUser() ?: run {
                callback.onError(ErrorMessage.fromText("Not connected"))
                return
            }
            // Newest activity first: channels are ordered by last_message_at descending.
            val sort = QuerySortByField.descByName<Channel>("last_message_at")
            val typeFilter = Filters.eq("type", "messaging")
            val userFilter = Filters.`in`("members", listOf(user.id))
            // Without a search term the filter is type == messaging AND members contains the
            // current user. With a term such as "an", it also requires the channel name or any
            // member's user name to autocomplete-match "an".
            val channelFilter: FilterObject =
                if (filter.isNullOrBlank()) Filters.and(typeFilter, userFilter) else {
                    Filters.and(
                        typeFilter,
                        userFilter,
                        Filters.or(
                            Filters.autocomplete("name", filter),
                            Filters.autocomplete("member.user.name", filter),
                        ),
                    )
                }
            // Watching with state means the returned channels are also watched. memberLimit caps
            // the members returned per channel at three.
            val fQuery = QueryChannelsRequest(channelFilter, offset, limit, sort, messageLimit).apply {
                watch = true
                state = true
                memberLimit = 3
            }
            val chatCall = client.queryChannels(fQuery)
            chatCall.enqueue { result ->
                notifyChannelListResult(callback, result)
            }
        }
    }

    override fun getCurrentUser(): ChatUser? {
        val client = client ?: return null
        val user = client.getCurrentUser() ?: return null
        return user.toChatUser(imageUrlBuilder)
    }

    override fun getUserUpdates(): LiveData<ChatUser?> = userLiveData

    override fun observeChannel(type: String, id: String, callback: (ChatEvent) -> Unit) {
        synchronized(channelSubscriptions) {
            val key = type to id
            // Reuses the existing subscriber for this type and id, or creates one whose predicate
            // matches events by channel id only. A new subscriber gets the current client before
            // it is stored.
            val sub = channelSubscriptions[key] ?: ChatEventSubscriber(
                type,
                id,
            ) { event ->
                matchesChannelEvent(
                    id,
                    event,
                )
            }.also {
                it.chatClient = client
                channelSubscriptions[key] = it
            }

            // Added inside the lock, so a concurrent unobserveChannel cannot run between creation
            // and registration.
            sub.addObserver(callback)
        }
    }

    override fun addMembers(
        channelType: String,
        channelId: String,
        members: List<String>,
        callback: ContentCallback,
    ) {
        val client = client
        if (client == null) {
            callback.onError(ErrorMessage.fromText("Not connected"))
        } else {
            val call = client.addMembers(
                channelType, channelId, members,
            )
            call.enqueue { result ->
                notifyMembersAddedResult(
                    callback,
                    result,
                )
            }
        }
    }

    override fun removeMembers(
        channelType: String,
        channelId: String,
        members: List<String>,
        callback: ContentCallback,
    ) {
        val client = client
        if (client == null) {
            callback.onError(ErrorMessage.fromText("Not connected"))
        } else {
            val call = client.removeMembers(
                channelType, channelId, members,
            )
            call.enqueue { result ->
                notifyMembersRemovedResult(
                    callback,
                    result,
                )
            }
        }
    }

    override fun createChannel(name: String?, members: List<UserSnapshot>, callback: ContentCallback) {
        val client = client
        if (client == null) {
            callback.onError(ErrorMessage.fromText("Not connected"))
        } else {
            // Each call generates a new random UUID as the channel id, so calling twice with the
            // same members creates two separate messaging channels.
            val chatCall = if (members.size > 2) {
                // Group chat: the given name, if any
                val extraData = mutableMapOf<String, Any>()
                if (name != null) extraData["name"] = name
                client.createChannel(
                    "messaging", UUID.randomUUID().toString(),
                    members.map { it.id }, extraData,
                )
            } else {
                // Chat of two: named after its members
                val extraData = mutableMapOf<String, Any>()
                // For two members named "Ann" and "Bo", the channel name becomes "Ann Bo". The
                // name argument is ignored on this branch.
                extraData["name"] = members.map { it.name }.joinToString(" ")
                client.createChannel(
                    "messaging", UUID.randomUUID().toString(),
                    members.map { it.id }, extraData,
                )
            }
            chatCall.enqueue { channel ->
                notifyChannelCreatedResult(callback, channel)
            }
        }
    }

    override fun uploadFile(file: ChatFile, channel: ChannelState, callback: TextCallback) {
        val client = client
        if (client == null) {
            callback.onError(ErrorMessage.fromText("Not connected"))
        } else {
            // Progress is reported through createUploadProgressListener. The final result reaches
            // the callback as the uploaded file's URL text or as an error built by toLoadResult.
            client.channel(
                channel.type,
                channel.id,
            ).sendFile(file.file, createUploadProgressListener(callback))
                .enqueue { result ->
                    notifyFileUploadResult(callback, result)
                }
        }
    }

    override fun observeMessageReads(callback: (ChatEvent) -> Unit) {
        readEvents.addObserver(callback)
    }

    override fun uploadImage(imageFile: ChatFile, channel: ChannelState, callback: TextCallback) {
        val client = client
        if (client == null) {
            callback.onError(ErrorMessage.fromText("Not connected"))
        } else {
            client.channel(
                channel.type,
                channel.id,
            ).sendImage(imageFile.file, createUploadProgressListener(callback))
                .enqueue { result ->
                    notifyImageUploadResult(callback, result)
                }
        }
    }

    override fun queryUsers(
        filter: String?,
        offset: Int,
        limit: Int,
        ignoredUsers: List<String>,
        callback: ListResultCallback,
    ) {
        val client = client
        if (client == null) {
            callback.onError(ErrorMessage.fromText("Not connected"))
        } else {
            // Returns all users except banned users and admins
            val filters = mutableListOf<FilterObject>()
            // The banned and role conditions are always present, so the list holds at least two
            // filters and they are always combined with and. With filter "an" and ignoredUsers
            // ["u1"], four conditions are combined.
            filters += listOf(Filters.eq("banned", false), Filters.ne("role", "admin"))
            if (!filter.isNullOrBlank()) {
                filters += Filters.autocomplete("name", filter)
            }
            if (ignoredUsers.isNotEmpty()) {
                // The ignored ids are spread as varargs into notEqualFilter, which builds one
                // filter for all of them.
                filters += Filters.notEqualFilter("id", *ignoredUsers.toTypedArray())
            }
            val finalFilter = if (filters.size > 1) {
                Filters.and(*filters.map { it }.toTypedArray())
            } else {
                filters.single()
            }
            // Results are sorted by name ascending and paged by offset and limit.
            val query = QueryUsersRequest(
                finalFilter,
                offset, limit,
                QuerySortByField.ascByName(
                    "name",
                ),
            )
            val chatCall = client.queryUsers(query)
            chatCall.enqueue { result ->
                notifyUserQueryResult(callback, result)
            }
        }
    }

    override fun observeConnectionEvents(callback: (ChatEvent) -> Unit) {
        notificationEvents.addObserver(callback)
    }

    override fun updateChannel(channel: ChannelState, name: String?, callback: ContentCallback) {
        val client = client
        if (client == null) {
            callback.onError(ErrorMessage.fromText("Not connected"))
        } else {
            val extraData = mutableMapOf<String, Any>()
            // A null name sends an empty extra-data map, so no name is changed.
            if (name != null) extraData["name"] = name
            val call = client.updateChannel(
                channel.type,
                channel.id, null, extraData,
            )
            call.enqueue { result ->
                notifyChannelUpdatedResult(callback, result)
            }
        }
    }

    override fun deleteMessage(
        channelType: String,
        channelId: String,
        messageId: String,
        callback: RefreshActions,
    ) {
        val client = client
        if (client == null) {
            callback.onError(ErrorMessage.fromText("Not connected"))
        } else {
            // Deletion is by messageId alone. On success the callback is asked to refresh rather
            // than given the deleted message.
            client.deleteMessage(messageId)
                .enqueue { result ->
                    notifyMessageDeleteResult(callback, result)
                }
        }
    }

    fun observeChannelMutes(callback: (ChatEvent) -> Unit) {
        muteEvents.addObserver(callback)
    }

    override fun sendMessage(
        channel: ChannelState,
        channelUserId: String?,
        message: String?,
        attachments: List<CharSequence>?,
        callback: UserCallback,
    ) {
        // The sender is a User built from channelUserId when given, otherwise a default User. A
        // null message becomes empty text and null attachments become an empty list.
        val messageUser = channelUserId?.let(::User) ?: User()
        val messageText = message ?: ""
        val messageAttachments = attachments?.let { toAttachments(it) }
            ?.toMutableList()
            ?.toList()
            ?: emptyList()

        val msg = Message(
            text = messageText,
            attachments = messageAttachments,
            user = messageUser,
        )

        val client = client
        if (client == null) {
            callback.onError(ErrorMessage.fromText("Not connected"))
        } else {
            val call = client.sendMessage(
                channel.type,
                channel.id, msg,
            )
            // On success, the sent message is converted using the channel's reads and memberCount,
            // so the returned model reflects the state passed in.
            call.enqueue { result ->
                notifyMessageSent(
                    callback,
                    channel,
                    result,
                )
            }
        }
    }

    override fun sendEvent(eventType: String, channelType: String, channelId: String) {
        val ec = client
        if (ec == null) {
            Timber.d("Error sending event: $eventType")
        } else {
            // Sends a channel-scoped custom event. Both a missing client and a failed call are
            // only logged, and no caller is notified.
            val client = ec.channel(channelType, channelId)
            val call = client.sendEvent(eventType)
            call.enqueue { result ->
                logEventSendResult(eventType, result)
            }
        }
    }

    fun removeChannelMutesObserver(callback: (ChatEvent) -> Unit) {
        muteEvents.removeObserver(callback)
    }

    override fun watchChannel(channelType: String, channelId: String, callback: ActionCallback) {
        val client = client
        if (client == null) {
            callback.onError(ErrorMessage.fromText("Not connected"))
        } else {
            client.channel(channelType, channelId).watch().enqueue { result ->
                notifyChannelWatchResult(callback, result)
            }
        }
    }

    override fun removeMessageReadsObserver(callback: (ChatEvent) -> Unit) {
        readEvents.removeObserver(callback)
    }

    fun updateUserProfile(
        userId: String,
        fullname: String,
        jobTitle: String?,
        onSuccess: ((User, ChatUser) -> Unit)?,
        onError: ((Error) -> Unit)?,
    ) {
        // The name is always sent. jobTitle is added only when nonBlankOrNull returns a value, so
        // a blank job title leaves the stored one untouched.
        var extraData: Map<String, Any> = mapOf(
            "name" to fullname,
        )
        if (jobTitle != null && nonBlankOrNull(jobTitle) != null) {
            extraData = extraData + ("jobTitle" to jobTitle)
        }

        val ec = client
        // When there is no client nothing is enqueued, and neither onSuccess nor onError is
        // called.
        if (ec != null) {
            // A partial update: only the given fields are set, and the empty list means no fields
            // are unset.
            val call = ec.partialUpdateUser(userId, extraData, listOf())
            call.enqueue { result ->
                handleConnectUserResult(
                    this,
                    onSuccess,
                    onError,
                    result,
                )
            }
        }
    }

    override fun deleteChannel(channelType: String, channelId: String, callback: ActionCallback) {
        val client = client
        if (client == null) {
            callback.onError(ErrorMessage.fromText("Not connected"))
        } else {
            val call = client.deleteChannel(
                channelType,
                channelId,
            )
            call.enqueue { result ->
                notifyChannelDeletedResult(callback, result)
            }
        }
    }

    /**
     * Both mute event types replace the cached user's channels with the channels of the user's
     * channel mutes, dropping mutes without a channel. Setting an equal user posts nothing.
     */
    private fun applyMuteEvent(event: ChatEvent) {
        // Events arriving while no user is cached are ignored entirely.
        readUserState()?.let { chatUser ->
            when (event) {
                is NotificationChannelMutesUpdatedEvent -> {
                    setCurrentUser(
                        chatUser.copy(
                            channels = event.me.channelMutes
                                .mapNotNull { cm -> cm.channel },
                        ),
                    )
                }

                is NotificationMutesUpdatedEvent -> {
                    setCurrentUser(
                        chatUser.copy(
                            channels = event.me.channelMutes
                                .mapNotNull { cm -> cm.channel },
                        ),
                    )
                }

                else -> reportUnexpectedState()
            }
        }
    }

    /**
     * Removing before adding means repeated user changes leave muteListener registered once rather
     * than stacked.
     */
    private fun subscribeMuteEvents() {
        removeChannelMutesObserver(muteListener)
        observeChannelMutes(muteListener)
    }

    /**
     * The single write path for _user, so every change goes through afterChange, its LiveData post
     * and the mute resubscription.
     */
    private fun setCurrentUser(user: ChatUser?) {
        _user = user
    }

    private fun notifyChannelCreatedResult(
        callback: ContentCallback,
        result: Result<Channel>,
    ) {
        when (result) {
            is Result.Failure -> callback.onError(
                ErrorMessage.fromText(result.value.message),
            )

            is Result.Success -> callback.onContent(
                result.value.toChannelState(imageUrlBuilder),
            )
        }
    }

    private fun notifyMessageDeleteResult(callback: RefreshActions, result: Result<*>) {
        when (result) {
            is Result.Failure -> callback.onError(ErrorMessage.fromText(result.value.message))
            is Result.Success -> callback.onRefresh()
        }
    }

    /**
     * Only onProgress forwards anything. Success and failure of the upload reach the caller
     * through the enqueued result instead.
     */
    private fun createUploadProgressListener(callback: TextCallback) =
        object : ProgressCallback {
            override fun onProgress(bytesUploaded: Long, totalBytes: Long) {
                // Reports whole percent using integer division. For example, 512 of 2048 bytes
                // gives 25, and 1 of 3 gives 33. The positive-total check prevents division by
                // zero.
                if (totalBytes > 0) callback.onTimestamp(bytesUploaded * 100 / totalBytes)
            }

            override fun onSuccess(url: String?) {
                // Ignore
            }

            override fun onError(error: Error) {
            }
        }

    /**
     * Compares only the channel id, not the type, so channels sharing an id under different types
     * match each other's events.
     */
    private fun matchesChannelEvent(id: String, event: ChatEvent): Boolean {
        return when (event) {
            is NewMessageEvent -> {
                return event.channelId == id
            }

            is MessageReadEvent -> {
                return event.channelId == id
            }

            is TypingStartEvent -> {
                event.channelId == id
            }

            is TypingStopEvent -> {
                return event.channelId == id
            }

            is MemberRemovedEvent -> {
                return event.channelId == id
            }

            is ChannelUpdatedEvent -> {
                event.channelId == id
            }

            else -> {
                // Every other event type, for example connection events, never reaches per-channel
                // subscribers.
                false
            }
        }
    }

    private fun notifyChannelWatchResult(
        callback: ActionCallback,
        result: Result<*>,
    ) {
        when (result) {
            is Result.Failure -> callback.onError(
                ErrorMessage.fromText(
                    result.value.message,
                ),
            )

            is Result.Success -> {
                callback.onComplete()
            }
        }
    }

    private fun notifyMessageSent(
        callback: UserCallback,
        channel: ChannelState,
        result: Result<Message>,
    ) {
        when (result) {
            is Result.Failure -> callback.onError(
                ErrorMessage.fromText(result.value.message),
            )

            is Result.Success -> {
                // The channel's reads and memberCount come from the ChannelState the caller passed
                // to sendMessage, not from the server response.
                callback.onUser(
                    result.value.toMessageModel(channel.reads, channel.memberCount, imageUrlBuilder),
                )
            }
        }
    }

    private fun notifyImageUploadResult(callback: TextCallback, result: Result<UploadedFile>) {
        when (result) {
            is Result.Failure -> callback.onError(
                toLoadResult(
                    result.value,
                ),
            )

            is Result.Success -> callback.onText(result.value.file)
        }
    }

    private fun notifyUserQueryResult(
        callback: ListResultCallback,
        result: Result<List<User>>,
    ) {
        when (result) {
            is Result.Failure -> callback.onError(
                ErrorMessage.fromText(result.value.message),
            )

            is Result.Success -> callback.onItems(
                result.value.toChatUsers(imageUrlBuilder),
            )
        }
    }

    private fun notifyMembersAddedResult(
        callback: ContentCallback,
        result: Result<Channel>,
    ) {
        when (result) {
            is Result.Failure -> callback.onError(
                ErrorMessage.fromText(result.value.message),
            )

            is Result.Success -> callback.onContent(
                result.value.toChannelState(imageUrlBuilder),
            )
        }
    }

    private fun notifyFileUploadResult(callback: TextCallback, result: Result<UploadedFile>) {
        // Same mapping as notifyImageUploadResult: the uploaded file's URL text on success, or the
        // error through toLoadResult.
        if (result is Result.Success) callback.onText(
            result.value.file,
        ) else if (result is Result.Failure) callback.onError(
            toLoadResult(
                result.value,
            ),
        )
    }

    private fun notifyChannelUpdatedResult(
        callback: ContentCallback,
        result: Result<Channel>,
    ) {
        when (result) {
            is Result.Failure -> callback.onError(
                ErrorMessage.fromText(result.value.message),
            )

            is Result.Success -> callback.onContent(
                result.value.toChannelState(imageUrlBuilder),
            )
        }
    }

    private fun readUserState(): ChatUser? {
        return _user
    }

    private fun notifyChannelDeletedResult(callback: ActionCallback, result: Result<*>) {
        when (result) {
            is Result.Failure -> callback.onError(
                ErrorMessage.fromText(result.value.message),
            )
            is Result.Success -> callback.onComplete()
        }
    }

    private fun logEventSendResult(eventType: String, result: Result<*>) {
        when (result) {
            is Result.Failure -> Timber.d("Error sending event: $eventType")
            is Result.Success -> Timber.d("Success sending event: $eventType")
        }
    }

    // After connecting, updates the profile, then loads the muted channels before reporting success
    private fun handleConnectionResult(
        userParams: UserParams,
        callback: FilterCallback?,
        result: Result<ConnectionData>,
    ) {
        // Failure at any step of the chain, whether connect, profile update or muted-channel
        // query, ends in callback.onError. The connectionId from this first step is carried to the
        // final onConnected.
        when (result) {
            is Result.Success -> {
                val user = result.value.user
                val connectionId = result.value.connectionId
                // The returned user's id is used, not userParams.id. On success,
                // handleConnectUserResult has already cached the user, which triggers the mute
                // subscription before the muted channels are loaded.
                updateUserProfile(
                    user.id,
                    userParams.fullName,
                    userParams.jobTitle,
                    { _, chatUser ->
                        refreshMutedChannels(
                            { callback?.onConnected(ChatConnection(chatUser, connectionId)) },
                            { error -> callback?.onError(toLoadResult(error)) },
                        )
                    },
                    { error -> callback?.onError(toLoadResult(error)) },
                )
            }

            is Result.Failure -> callback?.onError(toLoadResult(result.value))
        }
    }

    private fun handleConnectUserResult(
        client: ChatClientImpl,
        onSuccess: ((User, ChatUser) -> Unit)?,
        onError: ((Error) -> Unit)?,
        result: Result<User>,
    ) {
        if (result is Result.Success) {
            val chatUser = result.value.toChatUser(client.imageUrlBuilder)
            // Caching the user here posts it to userLiveData and, when the id changed,
            // re-registers muteListener.
            client.setCurrentUser(chatUser)
            onSuccess?.invoke(result.value, chatUser)
        } else if (result is Result.Failure) {
            onError?.invoke(result.value)
        }
    }

    private fun notifyMembersRemovedResult(
        callback: ContentCallback,
        result: Result<Channel>,
    ) {
        when (result) {
            is Result.Failure -> callback.onError(
                ErrorMessage.fromText(result.value.message),
            )

            is Result.Success -> callback.onContent(
                result.value.toChannelState(imageUrlBuilder),
            )
        }
    }

    private fun notifyChannelListResult(
        callback: ListCallback,
        result: Result<List<Channel>>,
    ) {
        when (result) {
            is Result.Failure -> callback.onError(
                ErrorMessage.fromText(
                    result.value.message,
                ),
            )

            is Result.Success -> callback.onItems(
                result.value.toChannelStates(imageUrlBuilder),
            )
        }
    }

    /**
     * The cached user's channels are replaced with the muted-channel query result. If no user is
     * cached, copy yields null and the cached value stays null. The continuation runs after either
     * case.
     */
    private fun handleMutedChannelsResult(
        action: () -> Unit,
        onError: (Error) -> Unit,
        result: Result<List<Channel>>,
    ) {
        when (result) {
            is Result.Success -> {
                setCurrentUser(readUserState()?.copy(channels = result.value))
                action()
            }

            is Result.Failure -> onError(result.value)
        }
    }

    private fun notifyChannelRequestResult(
        callback: ResultCallback,
        result: Result<Channel>,
    ) {
        when (result) {
            is Result.Failure -> callback.onError(ErrorMessage.fromText(result.value.message))
            is Result.Success -> callback.onResult(result.value.toChannelState(imageUrlBuilder))
        }
    }

    // Loads the muted channels into the current user
    private fun refreshMutedChannels(action: () -> Unit, onError: (Error) -> Unit) {
        // Requests muted channels at offset 0 with limit 99, so at most 99 are loaded into the
        // user.
        val filter = Filters.eq("muted", true)
        // With no client the query is skipped, and neither action nor onError is ever invoked.
        client?.queryChannels(QueryChannelsRequest(filter, 0, 99))?.enqueue { result ->
            handleMutedChannelsResult(action, onError, result)
        }
    }
}
