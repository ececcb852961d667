package post

import app.network.BackendApi
import com.calvinor.android.http.model.ApiPost
import com.calvinor.android.http.model.request.PostSaveRequest
import com.calvinor.android.http.model.request.SharePostRequest
import com.calvinor.android.http.model.response.PostResponse
import app.network.ApiClient
import app.network.ApiResponse
import java.io.IOException
import java.util.UUID
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import retrofit2.Response

/**
 * Posts from the backend, and the posts loaded so far, which their screens observe; a like made on
 * one of them changes it on the backend and then here.
 */
class PostUseCase(
    private val backendApi: BackendApi,
    private val io: CoroutineDispatcher,
    private val apiClient: ApiClient,
) {
    private val posts = MutableStateFlow<Map<String, ApiPost>>(emptyMap())

    /** The post each time it is loaded again, from the first load on. */
    fun observePost(postId: String): Flow<ApiPost> =
        posts.map { it[postId] }.filterNotNull().distinctUntilChanged()

    /**
     * Fetches the post and keeps it, so [observePost] gives it. A refused call throws [Refused], a
     * failed connection an IOException.
     */
    suspend fun loadPost(postId: String): ApiPost = withContext(io) {
        val response = backendApi.getCommunityPost(ANALYTICS, postId, UUID.randomUUID().toString(), FIELDS).execute()
        val post = response.value?.post ?: throw Refused(response.error?.message ?: "The post could not be loaded.")
        posts.update { it + (postId to post) }
        post
    }

    /** The post with what the post editor starts from when it is edited; a refused call throws [Refused]. */
    suspend fun loadEditedPost(postId: String): ApiPost = withContext(io) {
        apiClient.getPost(postId, EDITOR_ANALYTICS).value?.post ?: throw Refused("The post $postId could not be loaded.")
    }

    /** Saves a new post (no uid) or an edited one; the answer is the post as saved, or the backend's refusal. */
    suspend fun savePost(request: PostSaveRequest): ApiResponse<PostResponse> = withContext(io) {
        apiClient.savePost(request)
    }

    /** Marks the post kept here [answered] or not, for those who observe it, before the backend says so. */
    fun markAnswered(postId: String, answered: Boolean) =
        posts.update { map -> map[postId]?.let { map + (postId to it.withAnswered(answered)) } ?: map }

    /** Deletes the post, which then leaves those who observe it; a refused call throws [Refused]. */
    suspend fun deletePost(postId: String) = withContext(io) {
        val response = backendApi.deletePost(postId, UUID.randomUUID().toString()).execute()
        if (!response.isSuccessful) throw Refused(response.error?.message ?: "The post could not be deleted.")
        posts.update { it - postId }
    }

    /** Shares the post to the community; a refused call throws. */
    suspend fun sharePost(postId: String, communityId: String) = withContext(io) {
        backendApi.sharePostSuspend(SharePostRequest(listOf(communityId)), postId, UUID.randomUUID().toString())
    }

    /** Likes or unlikes the post, then loads it again with its new likes. */
    suspend fun likePost(postId: String, like: Boolean): ApiPost {
        val response = withContext(io) {
            if (like) {
                backendApi.likeContentSuspend(postId, UUID.randomUUID().toString())
            } else {
                backendApi.unlikeContentSuspend(postId, UUID.randomUUID().toString())
            }
        }
        response.failIfRefused()
        return loadPost(postId)
    }

    private fun Response<Unit>.failIfRefused() {
        if (!isSuccessful) throw Refused("The like could not be saved (${code()}).")
    }

    /** The backend answered, but not with the post. */
    class Refused(message: String) : IOException(message)

    private companion object {
        /** Where the post was loaded from, for the backend's analytics. */
        const val ANALYTICS = "post_details"

        /** Where the post editor loads a post from. */
        const val EDITOR_ANALYTICS = "save_post"

        const val FIELDS = "uid,parentContent,author,content,likes,liked,comments,publicationDate,url,pinned,title,type,answered,sharedCommunities,tags,images,files,eventStartDate,eventEndDate,link,video,videoTitle"
    }
}
