/*
 * Uploads the selected video to a remote instance around publishing, working from the loading
 * states kept in the store. Each action goes to next first. The middleware then reads the updated
 * encode, upload and creation states to decide whether to start an upload. One upload is tracked
 * in uploadJob: starting another cancels it first, and Back cancels it too. The coroutine
 * dispatches progress, readiness or failure as ListAction values, and it reports metrics to the
 * error monitor on a Failure result or on cancellation.
 */
package app.video.middleware

import android.content.ContentResolver
import android.net.Uri
import app.community.post.ListAction
import app.community.post.ListResult
import app.community.post.SavePostAction
import app.community.post.SavePostState
import app.community.post.ScreenEvent
import app.community.post.SubmitAction
import app.community.post.SubmitResult
import app.community.post.UriAction
import app.community.post.UriResult
import timber.log.Timber
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.common.MediaFiles
import language.LanguageProvider
import monitoring.ErrorMonitor
import usecase.PlayVideoUseCase
import usecase.UploadMetrics
import videosession.Session
import media.UploadResult
import app.store.Store
import errors.ErrorMessage
import instance.Instance as VideoInstance

class VideoUploadMiddleware(
    private val scope: CoroutineScope,
    private val languageProvider: LanguageProvider,
    private val contentResolver: ContentResolver,
    private val playVideoUseCase: PlayVideoUseCase,
    private val monitor: ErrorMonitor
) : (SavePostAction, Store<SavePostState, SavePostAction>, (SavePostAction) -> Unit) -> Unit {
    /**
     * Holds the latest launched upload. Each start overwrites it, and it is not cleared when the
     * upload ends.
     */
    private var uploadJob: Job? = null

    override fun invoke(
        action: SavePostAction,
        store: Store<SavePostState, SavePostAction>,
        next: (SavePostAction) -> Unit
    ) {
        // Taken before next. computeUploadMetrics reads its percentage from this snapshot, so the
        // figure reflects the upload state before the action that started this upload.
        val initialState = store.state
        next(action)

        // Cancel job if screen is leaving ui
        when (action) {
            is ScreenEvent.Back -> { uploadJob?.cancel() }
            else -> Unit
        }

        val currentState = store.state

        val isOursVideoList = action is ScreenEvent.ScreenDisplayed && currentState.videoUploadLoadingState is ListResult.Loading
        val isEncoding =
            currentState.videoEncodeLoadingState == UriResult.Loading || currentState.videoEncodeLoadingState == UriResult.Encoding
        // Encoded and Finished are what VideoEncodingMiddleware dispatches for Success and Done
        // results.
        val isExtractAction = action is UriAction.Finished || action is UriAction.Encoded
        val isOursCreateStarted = isExtractAction && currentState.videoCreateLoadingState == SubmitResult.Loading
        // This is true when Encoded or Finished arrives while creation is loading. It is also true
        // on ScreenDisplayed while the list and creation are loading and encoding is still running.
        val isProcessAfterEncode = isOursCreateStarted ||
                isOursVideoList && currentState.videoCreateLoadingState == SubmitResult.Loading && isEncoding

        // Upload on publish while encoding, or once encoding is done while creation is pending
        if (action is SubmitAction.Publish && isEncoding || isProcessAfterEncode) {
            uploadJob?.cancel()

            val uri = currentState.videoToUpload
            val newInstance = currentState.instance
            val newLink = currentState.videoUploadInfo

            // All three values are required. If any is null, Failed is dispatched at once, no new
            // job is launched, and the previous one has already been cancelled.
            if (newInstance != null && uri != null && newLink != null) {
                store.dispatch(ListAction.Loading)

                uploadJob = scope.launch {
                    val uploadResult = try {
                        playVideoUseCase.upload(
                            uri = uri,
                            instance = newInstance,
                            upload = newLink
                        ) { progress, maxProgress ->
                            val percents = progress * 100 / maxProgress
                            // ensureActive throws once the job is cancelled, and the catch below
                            // turns that into a Failure result.
                            ensureActive()
                            // Progress is scaled to a percentage, e.g. 30 of 120 gives 25.
                            store.dispatch(ListAction.Progress(percents.toInt()))
                        }
                    } catch (e: Exception) {
                        Timber.e(e, "Exception while uploading")
                        UploadResult.Failure(
                            ErrorMessage.of("Video uploading failed"),
                        )
                    }

                    // A cancelled job reports metrics and dispatches Failed without looking at the
                    // result, even if the upload call returned success.
                    if (isActive.not()) {
                        computeUploadMetrics(
                            uri = uri,
                            oldState = initialState,
                            instance = newInstance,
                            upload = newLink
                        )
                        store.dispatch(ListAction.Failed(ErrorMessage.of("Video uploading failed")))
                        return@launch
                    }

                    // NotAvailable and NotConnected fail with fixed messages and, unlike Failure,
                    // report no metrics.
                    when (uploadResult) {
                        is UploadResult.NotAvailable -> {
                            store.dispatch(ListAction.Failed(ErrorMessage.of("VideoUploadResult.NotAvailable")))
                        }
                        is UploadResult.NotConnected -> {
                            store.dispatch(ListAction.Failed(ErrorMessage.of("VideoUploadResult.NotConnected")))
                        }
                        is UploadResult.Success -> {
                            store.dispatch(ListAction.Ready(
                                id = uploadResult.uploadId,
                                videoId = uploadResult.videoId
                            ))
                        }
                        is UploadResult.Failure -> {
                            computeUploadMetrics(
                                uri = uri,
                                oldState = initialState,
                                instance = newInstance,
                                upload = newLink
                            )
                            store.dispatch(ListAction.Failed(uploadResult.value))
                        }
                    }
                }
            } else {
                store.dispatch(ListAction.Failed(ErrorMessage.of( "Missing required newInstance, newLink, videoUploadInfo")))
            }
        }
    }

    /**
     * Reports a failed or cancelled upload. The file size is read on Dispatchers.IO, and the
     * monitor gets the session id as uploadId, the instance id as videoId, the size and a
     * percentage.
     */
    private suspend fun computeUploadMetrics(
        uri: Uri,
        oldState: SavePostState,
        instance: VideoInstance,
        upload: Session
    ) {
        val size = withContext(Dispatchers.IO) {
            MediaFiles.sizeOf(uri, contentResolver)
        }
        // Only a Progress state gives a percentage, and any other state, such as Loading, falls
        // back to 0.
        val percentage = (oldState.videoUploadLoadingState as? ListResult.Progress)
            ?.percent
            ?: 0
        monitor.report(
            UploadMetrics.create(
                uploadId = upload.id,
                videoId = instance.id,
                size = size,
                percentage = percentage
            )
        )
    }
}
