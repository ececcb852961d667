/*
 * Store middleware that passes each action on, then starts an upload-session request in the given
 * scope for every ShareAction. It reports the outcome to the store as SubmitAction.Success
 * carrying the session, or as SubmitAction.Failure.
 */
package app.video.middleware

import app.community.post.SavePostAction
import app.community.post.SavePostState
import app.community.post.ShareAction
import app.community.post.SubmitAction
import app.store.Store
import errors.ErrorMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber
import usecase.PlayVideoUseCase

/** Makes the upload session of the video the post was given, while it is encoded. */
class VideoMiddleware(
    private val scope: CoroutineScope,
    private val playVideoUseCase: PlayVideoUseCase,
) : (SavePostAction, Store<SavePostState, SavePostAction>, (SavePostAction) -> Unit) -> Unit {
    /**
     * Held so that a newer ShareAction can cancel the request still running for an older one.
     */
    private var sessionJob: Job? = null

    override fun invoke(action: SavePostAction, store: Store<SavePostState, SavePostAction>, next: (SavePostAction) -> Unit) {
        next(action)
        val instance = store.state.instance
        if (action is ShareAction) {
            sessionJob?.cancel()
            sessionJob = scope.launch {
                val session = try {
                    // With no instance in the state yet, the session stays null and a Failure is
                    // dispatched.
                    instance?.let { playVideoUseCase.createSession(it, action.document.description) }
                } catch (e: Exception) {
                    Timber.e(e, "Exception while creating the upload session")
                    null
                }
                store.dispatch(session?.let { SubmitAction.Success(it) } ?: SubmitAction.Failure(ErrorMessage.of("Video upload session failed")))
            }
        }
    }
}
