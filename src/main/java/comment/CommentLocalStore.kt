package comment

import android.database.Cursor
import android.database.DataSetObservable
import android.database.DataSetObserver
import android.database.MatrixCursor
import app.comments.ContentParent
import app.comments.model.Document
import app.data.CreateResult
import app.data.LikeResult
import app.documents.SecuredRepository
import com.calvinor.android.http.model.ApiComment
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.runBlocking
import storage.LocalStore

/**
 * The comment actions' [LocalStore], kept by the backend: each change goes to it through
 * [CommentUseCase] (a refusal is thrown with the backend's message), and the observers of the
 * comment are told. The comments read ([query]) or sent are kept, by id, for [rawQuery] and for
 * the post of an edited comment. Its calls block: actions run them on an ActionExecutor.
 */
class CommentLocalStore(private val comments: CommentUseCase) : LocalStore {

    private val known = ConcurrentHashMap<String, ApiComment>()
    private val observers = ConcurrentHashMap<String, DataSetObservable>()

    /** Hides the comment ([hidden]) or shows it again. */
    override fun setFlag(commentId: String, hidden: Boolean) {
        runBlocking { comments.updateVisibility(commentId, hidden) }
        changed(commentId)
    }

    /** The comments of the post [postId], as rows of the [projection]'s columns. */
    override fun query(postId: String, projection: Array<String>): Cursor {
        val list = runBlocking { comments.listComments(postId) }
        list.forEach { known[it.uid] = it }
        return rows(projection, list)
    }

    override fun createRequest(document: Document, repository: SecuredRepository?): CreateResult = try {
        val comment = runBlocking { comments.saveComment(document.contentId, document.parentCommentId, null, document.text) }
        if (comment == null) {
            CreateResult.Failure(null, true)
        } else {
            known[comment.uid] = comment
            CreateResult.Success(comment)
        }
    } catch (e: Exception) {
        CreateResult.Failure(e.message, e is IOException)
    }

    override fun registerObserver(commentId: String, observer: DataSetObserver) {
        observers.getOrPut(commentId) { DataSetObservable() }.registerObserver(observer)
    }

    /** Saves the comment's new [text]; false when its post is not known here. */
    override fun updateRow(commentId: String, text: String, pinned: Boolean): Boolean {
        val postId = known[commentId]?.parentContent ?: return false
        val comment = runBlocking { comments.saveComment(postId, null, commentId, text) } ?: return false
        known[comment.uid] = comment
        changed(commentId)
        return true
    }

    override fun queryFlag(commentId: String, liked: Boolean): LikeResult = try {
        runBlocking { comments.likeComment(commentId, liked) }
        changed(commentId)
        LikeResult.Success
    } catch (e: Exception) {
        LikeResult.Failure(e)
    }

    /** The comment [commentId] as read or sent here, as a row of the [columns] (none when unknown). */
    override fun rawQuery(commentId: String, columns: Array<String>): Cursor = rows(columns, listOfNotNull(known[commentId]))

    override fun unregisterObserver(commentId: String, observer: DataSetObserver) {
        observers[commentId]?.unregisterObserver(observer)
    }

    /** Deletes the comment of the post [postId]. */
    override fun updateFlag(commentId: String, postId: String, force: Boolean): Boolean {
        runBlocking { comments.deleteComment(commentId, ContentParent.PostId(postId), force) }
        known.remove(commentId)
        changed(commentId)
        return true
    }

    /** The comments are read from the backend each time, so none is synced. */
    override fun observe(postId: String, force: Boolean): sync.SyncRequest? = null

    /** Nothing is kept in a database here. */
    override fun applyAction(request: com.calvinor.android.http.model.request.ContentActionRequest, operations: List<*>) = Unit

    private fun changed(commentId: String) {
        observers[commentId]?.notifyChanged()
    }

    private fun rows(columns: Array<String>, list: List<ApiComment>) = MatrixCursor(columns).apply {
        list.forEach { comment ->
            addRow(columns.map { column ->
                when (column) {
                    "comment_id" -> comment.uid
                    "comment_content_id" -> comment.parentContent
                    "comment_text" -> comment.content
                    "comment_author_id" -> comment.author?.id
                    "comment_author_full_name" -> comment.author?.fullName
                    "comment_is_liked" -> if (comment.liked) 1 else 0
                    "comment_likes_count" -> comment.likes
                    else -> null
                }
            })
        }
    }
}
