/*
 * Syncs a question post's local answered flag with comment relevance statuses. After forwarding
 * each action, it launches the use case with the post uid, but only when the state's post has
 * question type.
 */
package app.middleware2

import app.content.types.ContentType
import app.postaction.Action
import app.postaction.CommentRelevanceStatus
import redux.LoadState
import app.usecase.MarkAnsweredPostLocallyUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MarkAnsweredMiddleware(
    private val scope: CoroutineScope,
    val markAnsweredPostLocally: MarkAnsweredPostLocallyUseCase,
) : Middleware {
    private var answeredPosts = mutableMapOf<Any, Any?>()

    override fun invoke(action: Action, store: Store, next: (Action) -> Unit) {
        next(action)
        val post = store.state.post ?: return
        if (post.type != ContentType.QUESTION.name) return
        if (action is CommentRelevanceStatus) {
            // A failed request reverts the answered flag
            val shouldAnswer = if (action.status is LoadState.Error) !action.relevant else action.relevant
            scope.launch {
                markAnsweredPostLocally.execute(post.uid, shouldAnswer)
            }
        }
    }
}
