package comment

import app.account.AccountScreen
import app.comments.CommentApi
import app.comments.ContentParent
import app.network.BackendApi
import app.network.ApiResponse
import app.reaction.ReactionKind
import app.result.TranslationResult
import com.calvinor.android.http.model.ApiComment
import com.calvinor.android.http.model.request.CommentSaveRequest
import com.calvinor.android.http.model.request.ReactionRequest
import errors.ErrorMessage
import java.util.UUID
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/**
 * The comments of posts, from the backend, as the first commit's [CommentApi] names its calls. The
 * comments last listed of each post are kept for those who [observe] them; a change made through
 * the post page's requests lists them again. [owner] names the organisation reactions go to.
 */
class CommentUseCase(
    private val backendApi: BackendApi,
    private val io: CoroutineDispatcher,
    private val owner: AccountScreen,
) : CommentApi {
    private val lists = MutableStateFlow<Map<String, List<ApiComment>>>(emptyMap())

    /** The comments of the post or content item [contentId] each time they are listed, from the next listing on. */
    fun observe(contentId: String): Flow<List<ApiComment>> = lists.mapNotNull { it[contentId] }.distinctUntilChanged()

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
        ).comments.orEmpty().also { list -> lists.update { it + (postId to list) } }
    }

    /** Marks the comment relevant ([relevant]) or not, and lists the comments of [source] again. */
    suspend fun markRelevant(commentId: String, source: ContentParent, relevant: Boolean): RelevanceResult = try {
        withContext(io) {
            val callId = UUID.randomUUID().toString()
            @Suppress("DEPRECATION")
            (if (relevant) backendApi.markCommentRelevant(commentId, callId) else backendApi.unmarkCommentRelevant(commentId, callId))
                .execute().failIfRefused("marked")
        }
        listComments(source.id)
        RelevanceResult.Success
    } catch (e: java.io.IOException) {
        RelevanceResult.Failure(ErrorMessage.from(e))
    }

    /** Hides the comment ([isHidden]) or shows it again, and lists the comments of [source] again. */
    suspend fun hideComment(commentId: String, source: ContentParent, isHidden: Boolean): HideResult = try {
        updateVisibility(commentId, isHidden)
        listComments(source.id)
        HideResult.Success
    } catch (e: java.io.IOException) {
        HideResult.Failure(ErrorMessage.from(e))
    }

    /** Likes the comment ([vote]) or takes the like back, and lists the comments of [source] again; [score] is its like count as shown. */
    suspend fun voteComment(commentId: String, source: ContentParent, vote: Boolean, score: Int): VoteResult = try {
        likeComment(commentId, vote)
        listComments(source.id)
        VoteResult.Success
    } catch (e: java.io.IOException) {
        VoteResult.Failure(ErrorMessage.from(e))
    }

    /**
     * Leaves the [reaction] on the comment (added for [isForceAdd], else toggled), for a reader of
     * [language].
     */
    suspend fun translateComment(language: String, commentId: String, reaction: ReactionKind, isForceAdd: Boolean): TranslationResult =
        withContext(io) {
            try {
                val organizationId = owner.state?.tenant?.id ?: throw java.io.IOException("No one is signed in")
                val response = backendApi.addReaction(organizationId, ReactionRequest("COMMENT", commentId, reaction.name, if (isForceAdd) "ADD" else null))
                if (!response.isSuccessful) throw java.io.IOException("The reaction could not be saved (${response.code()}).")
                TranslationResult.Success(language)
            } catch (e: java.io.IOException) {
                TranslationResult.Failure(e)
            }
        }

    /**
     * Saves a new comment on the post (no [commentId]) or the new text of one; [parentCommentId]
     * names the comment it answers; the post's comments are then listed again. A refused call throws.
     */
    suspend fun saveComment(postId: String, parentCommentId: String?, commentId: String?, text: String): ApiComment? =
        withContext(io) {
            backendApi.saveCommentSuspend(CommentSaveRequest(commentId, postId, parentCommentId, text), null, FIELDS).comment
        }.also { listComments(postId) }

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
        const val FIELDS = "uid,parentContent,parent,author,content,likes,liked,relevant,visibility"
    }
}
