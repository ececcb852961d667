/*
 * Turns like requests on a comment into a voteComment call made in a coroutine. Requested is
 * reported through next, and Succeeded or Failed through the store. A newer request for the same
 * comment cancels the running one.
 */
package app.middleware2

import app.comments.ContentParent
import comment.CommentUseCase
import app.postaction.Action
import app.postaction.CommentRequestAction
import app.postaction.PostAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import comment.VoteResult
import redux.LoadState

class CommentVoteMiddleware(
  private val scope: CoroutineScope,
  val useCase: CommentUseCase,
) : (Action, Store, (Action) -> Unit) -> Unit {
  private val jobs = mutableMapOf<String, Job>()

  private fun launchRequest(
    store: Store,
    next: (Action) -> Unit,
    source: ContentParent,
    commentId: String,
    vote: Boolean,
    score: Int,
  ) {
    next(CommentRequestAction.Requested(commentId))
    jobs[commentId]?.cancel()
    jobs[commentId] = scope.launch {
      when (val result = useCase.voteComment(commentId, source, vote, score)) {
        is VoteResult.Success ->
          store.dispatch(CommentRequestAction.Succeeded(commentId))

        is VoteResult.Failure ->
          store.dispatch(CommentRequestAction.Failed(commentId, result.error))
      }
    }
  }

  @Suppress("MagicNumber", "ReturnCount")
  override fun invoke(action: Action, store: Store, next: (Action) -> Unit) {
    if (action !is PostAction.RequestLikeComment) {
      next(action)
      return
    }

    val originalState = store.state
    // With no comment source, an unknown comment id or an earlier Success, the action is dropped
    // without being forwarded.
    val source = originalState.commentsSource ?: return
    val comments = originalState.comments

    val comment = comments.find { it.uid == action.commentId } ?: return

    val state = originalState.voteStatuses[comment.uid]

    // Only a stored Success blocks a new vote; Loading or Error allows a retry.
    if (state is LoadState.Success) return

    // score is the like count before this vote, e.g. 12 likes and isChecked true sends vote true,
    // score 12.
    launchRequest(store, next, source, comment.uid, action.isChecked, comment.likes)

  }
}
