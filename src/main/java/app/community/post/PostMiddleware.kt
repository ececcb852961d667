/*
 * Acts on two actions after the reducer has seen them: opening a post for editing without a kept
 * draft starts a load of that post, and an UploadAction, which carries the uploaded media ids,
 * starts the save. Both run in the given coroutine scope and each ends by dispatching exactly one
 * result: PostDataAction or CommunityAction.Failed for the load, a PublishAction for the save.
 */
package app.community.post

import app.store.Store
import com.calvinor.android.http.model.request.PostSaveRequest
import errors.ErrorMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import links.NewLink
import post.PostUseCase

/**
 * Loads the post being edited (unless a kept draft of it was given), and publishes the post once
 * its images and files are uploaded: a refusal blocks until dismissed.
 */
class PostMiddleware(
    private val scope: CoroutineScope,
    private val postUseCase: PostUseCase,
) : (SavePostAction, Store<SavePostState, SavePostAction>, (SavePostAction) -> Unit) -> Unit {
    override fun invoke(action: SavePostAction, store: Store<SavePostState, SavePostAction>, next: (SavePostAction) -> Unit) {
        // next runs first, so the store's state already includes this action by the time the save
        // request is built from it.
        next(action)
        when (action) {
            is ScreenEvent.InitEditPost -> if (action.postData == null) {
                scope.launch {
                    store.dispatch(
                        runCatching { postUseCase.loadEditedPost(action.postId) }.fold(
                            { PostDataAction(it) },
                            { CommunityAction.Failed(ErrorMessage.from(it)) },
                        ),
                    )
                }
            }
            is UploadAction -> {
                val state = store.state
                // The request is built from the state now, before the coroutine starts, so edits
                // made while the save is in flight don't change what is sent.
                val request = saveRequest(state, action)
                scope.launch {
                    val response = runCatching { postUseCase.savePost(request) }
                    // A response that isn't successful becomes a blocking failure carrying the
                    // backend's message; a thrown exception becomes a non-blocking failure
                    // carrying the cause.
                    store.dispatch(
                        response.fold(
                            { if (it.isSuccessful) PublishAction.Published else PublishAction.Failed(Exception(it.error?.message), isBlocking = true) },
                            { PublishAction.Failed(Exception(null, it), isBlocking = false) },
                        ),
                    )
                }
            }
            else -> Unit
        }
    }

    /** The post with the media ids of its images and files, and its uploaded video's, when it has one. */
    private fun saveRequest(state: SavePostState, uploaded: UploadAction): PostSaveRequest {
        val data = state.newPostData
        // The uploaded video id counts only while the upload is Loaded and the link is a video
        // link; in that case the link's url isn't sent, e.g. a VideoLink with upload Loaded(v1)
        // sends video v1 and no url.
        val video = (state.videoUploadLoadingState as? ListResult.Loaded)?.value?.takeIf { data.link is NewLink.VideoLink }
        // The title sent is the first translation value; the status goes only for types with a
        // status, and the event dates, as millis, only for event types.
        return PostSaveRequest(
            data.uid,
            data.communityId,
            data.type.name,
            data.title?.translations?.values?.firstOrNull(),
            data.content?.default.orEmpty(),
            data.language,
            data.tagIds.toList(),
            data.statusId.takeIf { data.type.hasStatus },
            data.mentions.map { it.id },
            data.eventStartDate.millis.takeIf { data.type.isEvent },
            data.eventEndDate.millis.takeIf { data.type.isEvent },
            data.link?.url?.takeIf { video == null },
            uploaded.images,
            uploaded.files,
            video,
            (data.link as? NewLink.VideoLink)?.title,
        )
    }
}
