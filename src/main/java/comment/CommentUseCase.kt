package comment

import app.network.BackendApi
import com.calvinor.android.http.model.ApiComment
import com.calvinor.android.http.model.request.CommentSaveRequest
import java.util.UUID
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * The comments of posts, from the backend.
 */
class CommentUseCase(
    private val backendApi: BackendApi,
    private val io: CoroutineDispatcher,
) {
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

    private companion object {
        const val FIELDS = "uid,parentContent,author,content,likes,liked"
    }
}
