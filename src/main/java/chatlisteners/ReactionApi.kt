/*
 * Lists the hooks around reactions: a suspending precondition, then request and result pairs for
 * sending and deleting. Each result repeats its request's arguments and adds the chat client's
 * outcome.
 */
package chatlisteners

import chatreactions.ReactionType
import io.getstream.chat.android.models.Reaction
import io.getstream.chat.android.models.User
import io.getstream.result.Result as ChatResult

/** Sending and deleting reactions: the precondition, the request and the result. */
interface ReactionApi {

    suspend fun onReactionPrecondition(user: User, reaction: Reaction): ChatResult<Unit>

    suspend fun onSendReactionRequest(channelId: String, reaction: Reaction, unique: Boolean, user: User)

    suspend fun onSendReactionResult(
        channelId: String,
        reaction: Reaction,
        unique: Boolean,
        user: User,
        result: ChatResult<*>,
    )

    suspend fun onDeleteReactionRequest(channelId: String, messageId: String, reactionType: String, user: User)

    suspend fun onDeleteReactionResult(
        channelId: String,
        messageId: String,
        reactionType: String,
        user: User,
        result: ChatResult<*>,
    )

    /**
     * Takes a ReactionType rather than the plain string the delete hooks take, and it has no
     * paired result hook.
     */
    suspend fun onReactionTypeRequest(channelId: String, messageId: String, reactionType: ReactionType, user: User)
}
