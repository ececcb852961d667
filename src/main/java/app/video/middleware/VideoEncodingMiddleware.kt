/*
 * Runs background encoding of the chosen video and reports it to the store as UriAction values.
 * Each action goes to next first. Back then cancels the running encode, and Share or
 * ScreenDisplayed with a video in state launches a new one in the given scope. The encodeJob field
 * marks which launch is current, and the coroutine checks it before reporting a cancelled result.
 */
package app.video.middleware

import app.community.post.SavePostAction
import app.community.post.SavePostState
import app.community.post.ScreenEvent
import app.community.post.ShareAction
import app.community.post.UriAction
import timber.log.Timber
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import usecase.PlayVideoUseCase
import media.EncodeResult
import app.store.Store
import errors.ErrorMessage

class VideoEncodingMiddleware(
    private val scope: CoroutineScope,
    private val playVideoUseCase: PlayVideoUseCase
) : (SavePostAction, Store<SavePostState, SavePostAction>, (SavePostAction) -> Unit) -> Unit {
    /**
     * Holds the latest launched encode. Each new launch overwrites it, and it is not cleared when
     * a job ends.
     */
    private var encodeJob: Job? = null
    override fun invoke(action: SavePostAction, store: Store<SavePostState, SavePostAction>, next: (SavePostAction) -> Unit) {
        next(action)
        when (action) {
            is ScreenEvent.Back -> {
                encodeJob?.cancel()
            }
            else -> Unit
        }
        val videoToUpload = store.state.videoToUpload
        if ((action is ShareAction || action is ScreenEvent.ScreenDisplayed) && videoToUpload != null) {
            // Only one encode runs at a time. A repeated Share or ScreenDisplayed restarts it from the
            // beginning.
            encodeJob?.cancel()
            store.dispatch(UriAction.Idle)
            encodeJob = scope.launch {
                val encodeResult = try {
                    playVideoUseCase.encode(
                        uri = videoToUpload
                    ) {
                        // Once the job is cancelled, ensureActive throws on the next progress
                        // callback, and the catch below turns that into a Failure result.
                        ensureActive()
                        store.dispatch(UriAction.Progress(it.toInt()))
                    }
                } catch (e: Exception) {
                    Timber.e(e, "Exception while encoding")
                    EncodeResult.Failure(
                        ErrorMessage.of( "Video encoding failed"),
                    )
                }

                // A cancelled job never dispatches its own result. One ended by Back dispatches
                // Failed instead; one replaced by a newer encode dispatches nothing.
                if (isActive) {
                    // Success becomes Encoded and Done becomes Finished. VideoUploadMiddleware
                    // treats either one as the end of encoding.
                    when (encodeResult) {
                        is EncodeResult.Success -> {
                            store.dispatch(UriAction.Encoded(encodeResult.value))
                        }
                        is EncodeResult.Done -> {
                            store.dispatch(UriAction.Finished(encodeResult.value))
                        }
                        is EncodeResult.Failure -> {
                            store.dispatch(UriAction.Failed(encodeResult.value))
                        }
                    }
                } else if (encodeJob === coroutineContext[Job]) {
                    store.dispatch(UriAction.Failed(ErrorMessage.of("Video encoding failed")))
                }
            }
        }
    }
}
