/*
 * Forwards every action, then, for an emoji-reaction request on a comment, calls translateComment
 * with the user's language from the loaded playback config. Progress is reported as
 * CommentRequestAction Requested, then Succeeded or Failed, keyed by comment id.
 */
package app.middleware2

import comment.CommentUseCase
import app.postaction.Action
import app.postaction.CommentRequestAction
import app.postaction.PostAction
import playback.PlaybackEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.result.TranslationResult
import errors.ErrorMessage
import kotlin.coroutines.CoroutineContext

class CommentTranslationMiddleware(
  private val commentUseCase: CommentUseCase,
  private val scope: CoroutineScope,
  private val computationContext: CoroutineContext = Dispatchers.Default,
) : (Action, Store, (Action) -> Unit) -> Unit {

  override fun invoke(action: Action, store: Store, next: (Action) -> Unit) {
    // State is read only after the action has been forwarded.
    next(action)
    val state = store.state
    val playbackEvent = state.playbackEvent
    // Without a Loaded playback event, user settings or lang, the request is forwarded but no call
    // is made.
    val loaded = playbackEvent as? PlaybackEvent.Loaded
    val settings = loaded?.config?.user
    val language = settings
      ?.lang
    when {
      language != null && action is PostAction.RequestEmojiReactionComment -> {
        next(CommentRequestAction.Requested(action.commentId))
        // Runs on computationContext, Dispatchers.Default unless the caller passes another; no job
        // is kept, so overlapping requests for one comment are not cancelled.
        scope.launch(computationContext) {
          // A failure without a message is reported with empty message text.
          when (
            val result = commentUseCase.translateComment(
              language = language,
              commentId = action.commentId,
              reaction = action.reaction,
              isForceAdd = action.forceAdd,
            )
          ) {
            is TranslationResult.Success ->
              store.dispatch(CommentRequestAction.Succeeded(action.commentId))

            is TranslationResult.Failure ->
              store.dispatch(
                CommentRequestAction.Failed(
                  action.commentId,
                  ErrorMessage.of(result.error.message.orEmpty()),
                ),
              )
          }
        }
      }
    }
  }
}
