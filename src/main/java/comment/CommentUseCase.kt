package comment

import app.comments.CommentApi
import app.comments.ContentParent
import app.network.BackendApi
import app.network.ApiResponse
import com.calvinor.android.http.model.ApiComment
import com.calvinor.android.http.model.request.CommentSaveRequest
import java.util.UUID
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * The comments of posts, from the backend, as the first commit's [CommentApi] names its calls.
 */
class CommentUseCase(
    private val backendApi: BackendApi,
    private val io: CoroutineDispatcher,
) : CommentApi {
    /**
     * The post's comments, oldest first, with no paging. A refused call throws, as a failed
     * connection does.
     */
    suspend fun listComments(postId: String): List<ApiComment> = withContext(io) {
        backendApi.listCommentsSuspend(
            callId = UUID.randomUUID().toString(),
            content = postId,
            cursor = "",
            parent = "",
            maxResults = null,
            sortOrder = "ASC",
            withAnswers = null,
            fields = FIELDS,
        ).comments.orEmpty()
    }

    /**
     * Saves a new comment on the post (no [commentId]) or the new text of one; [parentCommentId]
     * names the comment it answers. A refused call throws.
     */
    suspend fun saveComment(postId: String, parentCommentId: String?, commentId: String?, text: String): ApiComment? =
        withContext(io) {
            backendApi.saveCommentSuspend(CommentSaveRequest(commentId, postId, parentCommentId, text), null, FIELDS).comment
        }

    /** Likes or unlikes the comment; a refused call throws. */
    suspend fun likeComment(commentId: String, like: Boolean) = withContext(io) {
        val callId = UUID.randomUUID().toString()
        val response = if (like) backendApi.likeCommentSuspend(commentId, callId) else backendApi.unlikeCommentSuspend(commentId, callId)
        if (!response.isSuccessful) throw java.io.IOException("The like could not be saved (${response.code()}).")
    }

    override suspend fun updateLike(commentId: String, flag: Boolean): Any? = likeComment(commentId, flag)

    override suspend fun fetchComments(
        contentParent: ContentParent, previousCommentId: String?, nextCommentId: String?, replyTo: String?, limit: Int?,
        refreshToken: String?, filterLinkedPosts: Boolean?, filterField: List<*>?,
    ): Any? = listComments(contentParent.id)

    /** Deletes the comment; a refused call throws with the backend's message. */
    override suspend fun deleteComment(commentId: String, contentParent: ContentParent, flag: Boolean): Any? = withContext(io) {
        backendApi.deleteComment(commentId, UUID.randomUUID().toString()).execute().failIfRefused("deleted")
    }

    /** Hides the comment ([flag]), or shows it again; a refused call throws with the backend's message. */
    override suspend fun updateVisibility(commentId: String, flag: Boolean): Any? = withContext(io) {
        val callId = UUID.randomUUID().toString()
        (if (flag) backendApi.hideComment(commentId, callId) else backendApi.unhideComment(commentId, callId)).execute()
            .failIfRefused(if (flag) "hidden" else "shown")
    }

    private fun ApiResponse<Unit>.failIfRefused(what: String) {
        if (!isSuccessful) throw java.io.IOException(error?.message ?: "The comment could not be $what.")
    }

    private companion object {
        const val FIELDS = "uid,parentContent,author,content,likes,liked"
    }
}
