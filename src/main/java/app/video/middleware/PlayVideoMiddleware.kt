package app.video.middleware

import app.community.post.ListAction
import app.community.post.PublishAction
import app.community.post.PublishState
import app.community.post.SavePostAction
import app.community.post.SavePostState
import app.community.post.ScreenEvent
import app.community.post.ShareAction
import app.community.post.SubmitAction
import app.community.post.SubmitResult
import app.community.post.UriAction
import app.store.Store
import com.calvinor.android.features.attachment.model.UploadMediaException
import links.NewLink

/**
 * The video of the post: one picked on the device is shared with the store to be encoded (and its
 * upload session made); publishing the post uploads it once its session is settled, and a failed
 * encoding, session or upload fails the publishing.
 */
class PlayVideoMiddleware(scope: kotlinx.coroutines.CoroutineScope, languageProvider: language.LanguageProvider, playVideoUseCase: usecase.PlayVideoUseCase) : (SavePostAction, Store<SavePostState, SavePostAction>, (SavePostAction) -> Unit) -> Unit {
    override fun invoke(action: SavePostAction, store: Store<SavePostState, SavePostAction>, next: (SavePostAction) -> Unit) {
        val wasPublishing = store.state.publishState == PublishState.Publishing
        next(action)
        if (action is ScreenEvent.VideoAdded) {
            val name = action.name ?: action.uri.lastPathSegment.orEmpty()
            store.dispatch(ShareAction(ShareAction.Document(action.uri.toString(), name), action.uri, null))
        }
        val state = store.state
        if (state.publishState != PublishState.Publishing || state.newPostData.link !is NewLink.VideoLink) return
        val isSessionSettled = state.videoCreateLoadingState == SubmitResult.Done || state.videoCreateLoadingState is SubmitResult.Failed
        when {
            action is ScreenEvent.PublishClicked && !wasPublishing && isSessionSettled -> store.dispatch(SubmitAction.Publish)
            (action is SubmitAction.Success || action is SubmitAction.Failure) && wasPublishing -> store.dispatch(SubmitAction.Publish)
            action is ListAction.Failed || action is UriAction.Failed ->
                store.dispatch(PublishAction.Failed(UploadMediaException("The video could not be uploaded."), isBlocking = true))
        }
    }
}
