/*
 * Gathers many chat listener contracts into one repository type and declares the hooks an
 * implementation answers. There are precondition checks that return a ChatResult<Unit>, request
 * hooks that take a call's arguments, and result hooks that also receive the outcome as
 * ChatResult<*>. Some hooks have default bodies that do nothing, return ChatResult.Success(Unit)
 * or return null, so an implementer only has to write the members left without a body. Besides the
 * overrides, the interface adds its own members for the current user, message state, channel
 * events and local state.
 */
package chat.api

import chatlisteners.ChannelQueryApi
import chatlisteners.ChannelWatchApi
import chatlisteners.ConnectionApi
import chatlisteners.DraftApi
import chatlisteners.EventApi
import chatlisteners.FlagApi
import chatlisteners.MemberApi
import chatlisteners.MessageApi
import chatlisteners.ModerationApi
import chatlisteners.PinApi
import chatlisteners.PollApi
import chatlisteners.ReactionApi
import chatlisteners.ReadApi
import chatlisteners.SearchApi
import chatlisteners.ThreadApi
import chatlisteners.UploadApi
import chatreactions.ReactionType
import io.getstream.chat.android.client.api.models.QueryChannelRequest as ChannelRequest
import chatrequests.MessageState
import io.getstream.result.Result as ChatResult
import chatstate.LocalState
import io.getstream.chat.android.models.FilterObject
import io.getstream.chat.android.models.Message
import io.getstream.chat.android.models.Reaction
import io.getstream.chat.android.models.User
import io.getstream.chat.android.models.querysort.QuerySorter
import java.util.Date

/**
 * An implementing class must provide every member with no body, whether declared here or in an
 * inherited listener interface; the members with defaults may still be overridden.
 */
interface ChatRepository : ChannelApi, MessageApi, ReactionApi,
    MemberApi, ReadApi, EventApi, ConnectionApi,
    UploadApi, PollApi, ThreadApi, PinApi,
    SearchApi, ChannelQueryApi, ChannelWatchApi,
    ModerationApi, DraftApi, FlagApi {

    /**
     * Has no default, unlike onMembersPrecondition, so every implementation must decide what
     * result to give for a user and reaction pair.
     */
    override suspend fun onReactionPrecondition(user: User, reaction: Reaction): ChatResult<Unit>

    override suspend fun onThreadRequest(messageId: String, limit: Int, lastId: String)

    /**
     * The default does nothing, so the result passed for a channel id is dropped unless this is
     * overridden.
     */
    fun notifyChannelResult(cid: String, result: ChatResult<*>) {
    }

    fun setCurrentUser(user: User)

    /**
     * Receives an update together with the previous MessageState; the default body ignores both.
     */
    suspend fun processUpdate(
        update: ChatResult<*>,
        previous: MessageState,
    ) {
    }

    fun dispatchChannelEvent(
        eventType: String,
        channelType: String,
        channelId: String,
        extraData: Map<String, Any>,
        eventTime: Date,
    ) {
    }

    /**
     * Unlike dispatchChannelEvent, this returns a result. The default reports success without
     * reading any argument, so a caller cannot tell from it whether an event was created.
     */
    fun createChannelEvent(
        eventType: String,
        channelType: String,
        channelId: String,
        extraData: Map<String, Any>,
        eventTime: Date,
    ): ChatResult<Unit> = ChatResult.Success(Unit)

    /**
     * The default reports success for any message and channel ids, even empty ones, and does
     * nothing else.
     */
    suspend fun cancelMessage(messageId: String, channelId: String): ChatResult<Unit> =
        ChatResult.Success(Unit)

    suspend fun updateMessageState(state: MessageState) {
    }

    fun handleResult(result: ChatResult<*>) {
    }

    suspend fun observeState(options: MessageState): ChatResult<Unit> = ChatResult.Success(Unit)

    /**
     * One of the few members declared here with no default body, so every implementation must
     * supply it.
     */
    fun clearState()

    fun onUserResult(userId: String, result: ChatResult<*>) {
    }

    fun onChannelEvent(
        result: ChatResult<*>,
        eventType: String,
        channelType: String,
        channelId: String,
        extraData: Map<String, Any>,
        eventTime: Date,
    ) {
    }

    /**
     * The default is null, so callers must handle a repository that has no local state.
     */
    fun getLocalState(): LocalState? = null

    /**
     * The default accepts any call, including a null user or an empty member list.
     */
    override fun onMembersPrecondition(
        user: User?,
        channelId: String,
        memberIds: List<String>,
    ): ChatResult<Unit> = ChatResult.Success(Unit)

    /**
     * Result hooks take ChatResult<*>, so an implementation must check what kind of outcome it got
     * before using any value it carries.
     */
    override suspend fun onThreadResult(
        result: ChatResult<*>,
        messageId: String,
        limit: Int,
        lastId: String,
    )

    override suspend fun onChannelPrecondition(
        channelType: String,
        channelId: String,
        request: ChannelRequest,
    ): ChatResult<Unit>

    override suspend fun onDeleteReactionRequest(
        channelId: String,
        messageId: String,
        reactionType: String,
        user: User,
    )

    override fun onUserPrecondition(user: User): ChatResult<Unit>

    override suspend fun onMessageResult(message: Message, result: ChatResult<*>)

    override suspend fun onSendReactionResult(
        channelId: String,
        reaction: Reaction,
        unique: Boolean,
        user: User,
        result: ChatResult<*>,
    )

    override suspend fun onRepliesRequest(messageId: String, limit: Int)

    /**
     * Unlike most result hooks here, this one has an empty default body.
     */
    override suspend fun onMembersResult(
        channelType: String,
        channelId: String,
        memberIds: List<String>,
        result: ChatResult<*>,
    ) {
    }

    override suspend fun onChannelResult(
        result: ChatResult<*>,
        channelType: String,
        channelId: String,
        request: ChannelRequest,
    )

    override suspend fun onDeleteMessageResult(messageId: String, result: ChatResult<*>) {
    }

    override suspend fun onSendReactionRequest(
        channelId: String,
        reaction: Reaction,
        unique: Boolean,
        user: User,
    )

    override suspend fun onDeleteMessageRequest(messageId: String)

    override suspend fun onMoreRepliesResult(
        result: ChatResult<*>,
        messageId: String,
        firstId: String,
        limit: Int,
    )

    override suspend fun onChannelRequest(
        channelType: String,
        channelId: String,
        request: ChannelRequest,
    )

    override suspend fun onSendMessageRequest(
        channelType: String,
        channelId: String,
        message: Message,
    )

    override suspend fun onMarkReadRequest(channelId: String)

    override suspend fun onQueryMembersResult(
        result: ChatResult<*>,
        channelType: String,
        channelId: String,
        offset: Int,
        limit: Int,
        filter: FilterObject,
        sort: QuerySorter<*>,
        members: List<*>,
    )

    override suspend fun onMoreRepliesRequest(messageId: String, firstId: String, limit: Int)

    override suspend fun onMarkReadResult(channelId: String, result: ChatResult<*>)

    override suspend fun onSendMessageResult(
        result: ChatResult<*>,
        channelType: String,
        channelId: String,
        message: Message,
    )

    override suspend fun onMessageRequest(message: Message)

    override suspend fun onDeleteReactionResult(
        channelId: String,
        messageId: String,
        reactionType: String,
        user: User,
        result: ChatResult<*>,
    )

    /**
     * Takes a ReactionType where onDeleteReactionRequest takes a String; the default body does
     * nothing.
     */
    override suspend fun onReactionTypeRequest(
        channelId: String,
        messageId: String,
        reactionType: ReactionType,
        user: User,
    ) {
    }

    override suspend fun onRepliesResult(result: ChatResult<*>, messageId: String, limit: Int)

    override suspend fun onStopWatchingResult(channelId: String, result: ChatResult<*>)
}
