/*
 * Turns requests to mark a comment as relevant into an asynchronous call to the comment use case.
 * invoke checks the store state and either forwards the action unchanged or calls launchRequest.
 * launchRequest reports Loading through next at once and later dispatches Success or Error on the
 * store from a coroutine.
 */
package app.middleware2

import app.comments.ContentParent
import comment.CommentUseCase
import app.postaction.Action
import app.postaction.CommentRelevanceStatus
import app.postaction.PostAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import comment.RelevanceResult
import redux.LoadState

class CommentFollowMiddleware(
  private val scope: CoroutineScope,
  val useCase: CommentUseCase,
) : (Action, Store, (Action) -> Unit) -> Unit {

  /**
   * Keyed by comment uid; holds the latest launched request, which a newer request for the same
   * comment cancels and replaces.
   */
  private val jobs = mutableMapOf<String, Job>()

  @Suppress("LongParameterList")
  private fun launchRequest(
    store: Store,
    next: (Action) -> Unit,
    source: ContentParent,
    commentId: String,
    relevant: Boolean,
  ) {
    // Loading is sent before the job is launched, so it reaches the chain ahead of the result.
    next(CommentRelevanceStatus(commentId, relevant, LoadState.Loading))
    jobs[commentId]?.cancel()
    jobs[commentId] = scope.launch {
      when (val result = useCase.markRelevant(commentId, source, relevant)) {
        is RelevanceResult.Success ->
          store.dispatch(
            CommentRelevanceStatus(commentId, relevant, LoadState.Success),
          )

        is RelevanceResult.Failure ->
          store.dispatch(
            CommentRelevanceStatus(commentId, relevant, LoadState.Error(result.error)),
          )
      }
    }
  }

  @Suppress("MagicNumber", "ReturnCount")
  override fun invoke(action: Action, store: Store, next: (Action) -> Unit) {
    val originalState = store.state
    val post = originalState.post
    val source = originalState.commentsSource
    if (action !is PostAction.RequestMarkAsRelevantComment || post == null || source == null) {
      next(action)
      return
    }

    val comment =
      originalState.comments.find { it.uid == action.commentId }
    comment ?: run {
      next(action)
      return
    }

    val state = originalState.followStates[comment.uid]

    // Only a stored Success stops a new request; Loading or Error lets it through and cancels any
    // running job.
    if (state?.status is LoadState.Success) {
      next(action)
      return
    }

    // Sends the inverse of the current flag, e.g. isRelevant() true gives relevant false; the
    // original action is not forwarded on this path.
    launchRequest(store, next, source, comment.uid, !comment.isRelevant())
  }
}
