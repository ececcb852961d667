/*
 * Handles requests to hide or unhide a comment by calling the comment use case in a coroutine and
 * dispatching the outcome as CommentHideStatus actions. invoke forwards unrelated actions, or any
 * action when the post or comment source is missing. Otherwise it works out the comment's
 * effective visibility, counting a hidden parent, and passes the opposite value to launchRequest,
 * which cancels any earlier job for that comment.
 */
package app.middleware2

import app.comments.ContentParent
import comment.CommentUseCase
import app.postaction.Action
import app.postaction.CommentHideStatus
import app.postaction.PostAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import comment.HideResult
import redux.LoadState
import visibility.CommentVisibility

class CommentHideMiddleware(
  private val scope: CoroutineScope,
  val useCase: CommentUseCase,
) : (Action, Store, (Action) -> Unit) -> Unit {
  /**
   * Latest request per comment uid.
   */
  private val jobs = mutableMapOf<String, Job>()

  @Suppress("LongParameterList")
  private fun launchRequest(
    store: Store,
    next: (Action) -> Unit,
    source: ContentParent,
    commentId: String,
    isHidden: Boolean,
  ) {
    next(CommentHideStatus(commentId, !isHidden, LoadState.Loading))
    jobs[commentId]?.cancel()
    jobs[commentId] = scope.launch {
      when (val result = useCase.hideComment(commentId, source, isHidden)) {
        is HideResult.Success ->
          store.dispatch(CommentHideStatus(commentId, isHidden, LoadState.Success))

        is HideResult.Failure ->
          store.dispatch(CommentHideStatus(commentId, isHidden, LoadState.Error(result.error)))
      }
    }
  }

  @Suppress("MagicNumber", "ReturnCount")
  override fun invoke(action: Action, store: Store, next: (Action) -> Unit) {
    val originalState = store.state
    val post = originalState.post
    val source = originalState.commentsSource
    val comments = originalState.comments
    if (action !is PostAction.RequestHideComment || post == null || source == null) {
      next(action)
      return
    }
    // With no comment list the action is dropped, not forwarded.
    comments ?: return

    // An unknown id also ends here, with nothing forwarded or sent.
    comments.find { it.uid == action.commentId }?.let { comment ->
      val parent =
        comment.parent?.let { parentId -> comments.find { it.uid == parentId } }
      // A reply counts as hidden when its parent is hidden.
      val isHidden = comment.visibility == CommentVisibility.HIDE
        ||
        parent?.visibility == CommentVisibility.HIDE

      val state = originalState.hideStates[comment.uid]
      // Once hiding has succeeded, further requests for this comment are dropped.
      if (state?.status is LoadState.Success) return
      // E.g. a visible reply under a hidden parent counts as hidden, so this passes false.
      launchRequest(store, next, source, comment.uid, !isHidden)
      return
    }
  }
}
