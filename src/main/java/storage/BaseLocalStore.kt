/*
 * Implements LocalStore for comments by handing most calls unchanged to one CommentLocalStore,
 * while keeping each page's comment bookkeeping in the content provider. Subclasses supply the
 * provider operations, the stored count, the relevant-comment lookup and the uri for a page.
 * createRequest uses these after a successful send, and applyAction runs the operations as one
 * batch and then notifies the page's uri. observe asks the cache gate whether a comments sync is
 * due.
 */
package storage

import android.content.ContentProviderOperation
import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.database.DataSetObserver
import android.net.Uri
import app.account.AccountScreen
import app.comments.model.Document
import app.core.Clock
import app.data.CreateResult
import app.documents.SecuredRepository
import app.media.LocalizedDocumentUploader
import app.network.ApiClient
import app.upload.LinkResolver
import app.upload.MediaProcessor
import app.upload.MediaTransformer
import app.upload.PathDecoder
import app.upload.PathEncoder
import com.calvinor.android.http.model.request.ContentActionRequest
import comment.CommentLocalStore
import comment.CommentUseCase
import contract.ContentContract
import kotlinx.coroutines.Dispatchers
import language.LanguageProvider
import sync.CacheGate
import sync.SyncRequest
import tracking.AnalyticsTracker
import video.VideoThumbnailUrlBuilder

/**
 * The comments of content pages: kept by the backend (through [CommentLocalStore]), with each
 * page's comment count and relevant comment kept in the app's database, which a subclass says how
 * to read and write.
 */
abstract class BaseLocalStore(
    session: AccountScreen,
    apiClient: ApiClient,
    private val resolver: ContentResolver,
    context: Context,
    languageProvider: LanguageProvider,
    private val cacheGate: CacheGate,
    analyticsTracker: AnalyticsTracker,
    syncState: Clock,
    localizedDocumentUploader: LocalizedDocumentUploader,
    mediaTransformer: MediaTransformer?,
    mediaProcessor: MediaProcessor?,
    linkResolver: LinkResolver,
    pathDecoder: PathDecoder,
    pathEncoder: PathEncoder,
    videoThumbnailUrlBuilder: VideoThumbnailUrlBuilder,
) : LocalStore {

    /**
     * Built once from the API service, the IO dispatcher and the session; every delegating
     * override below goes through this instance.
     */
    private val comments = CommentLocalStore(CommentUseCase(apiClient.service, Dispatchers.IO, session))

    /**
     * Must yield an operation that stores commentCount as the page's count; createRequest passes
     * the current count plus one.
     */
    protected abstract fun buildCommentCountOperation(contentId: String, commentCount: Int): ContentProviderOperation

    /**
     * createRequest passes true exactly when findRelevantCommentId returns an id for the page.
     */
    protected abstract fun buildRelevantCommentOperation(contentId: String, commentIsRelevant: Boolean): ContentProviderOperation

    protected abstract fun findRelevantCommentId(contentId: String): String?

    protected abstract fun getUri(contentId: String): Uri

    /**
     * Read before the batch runs, so the new count builds on the value stored at that moment; for
     * example, 4 becomes 5.
     */
    protected abstract fun getCommentCount(contentId: String): Int

    protected abstract fun refreshContent(contentId: String, areAnalyticsEnabled: Boolean?)

    fun getResolver(): ContentResolver = resolver

    override fun setFlag(commentId: String, hidden: Boolean) = comments.setFlag(commentId, hidden)

    override fun query(postId: String, projection: Array<String>): Cursor = comments.query(postId, projection)

    /** Sends the comment; the page's comment count then goes up by one and its details are loaded again. */
    override fun createRequest(document: Document, repository: SecuredRepository?): CreateResult =
        comments.createRequest(document, repository).also {
            // Only a successful send touches the page's bookkeeping; any other result is returned
            // with nothing written.
            if (it is CreateResult.Success) {
                // Both operations are built before the batch is applied, so the count and the
                // relevant-comment check read the rows as they were before this write.
                applyAction(ContentActionRequest(document.contentId), listOf(
                    buildCommentCountOperation(document.contentId, getCommentCount(document.contentId) + 1),
                    buildRelevantCommentOperation(document.contentId, findRelevantCommentId(document.contentId) != null),
                ))
                // Runs only after the batch has been applied and its change announced on the
                // page's uri.
                refreshContent(document.contentId, null)
            }
        }

    override fun registerObserver(commentId: String, observer: DataSetObserver) = comments.registerObserver(commentId, observer)

    override fun updateRow(commentId: String, text: String, pinned: Boolean) = comments.updateRow(commentId, text, pinned)

    override fun queryFlag(commentId: String, liked: Boolean) = comments.queryFlag(commentId, liked)

    override fun rawQuery(commentId: String, columns: Array<String>): Cursor = comments.rawQuery(commentId, columns)

    override fun unregisterObserver(commentId: String, observer: DataSetObserver) = comments.unregisterObserver(commentId, observer)

    override fun updateFlag(commentId: String, postId: String, force: Boolean) = comments.updateFlag(commentId, postId, force)

    /** The comments of the page [contentId] are synced when [force]d, or once due. */
    override fun observe(contentId: String, force: Boolean): SyncRequest? =
        if (force || cacheGate.shouldSync("comments/$contentId")) {
            // The cache key is per page; for example, page 42 checks "comments/42", and the
            // request carries the page id under key:contentId.
            SyncRequest.create(SyncRequest.Type.COMMENTS).putString("key:contentId", contentId)
        } else {
            // Null tells the caller that no comments sync is needed for this page.
            null
        }

    /** Applies the [operations] to the app's database in one batch; the page's comments are told. */
    override fun applyAction(request: ContentActionRequest, operations: List<*>) {
        // Every element must be a ContentProviderOperation; any other element throws
        // ClassCastException while the list is mapped, before applyBatch is called.
        resolver.applyBatch(ContentContract.AUTHORITY, ArrayList(operations.map { it as ContentProviderOperation }))
        // If applyBatch throws, this line is never reached, so observers of the page's uri are
        // notified only after the batch has been applied.
        resolver.notifyChange(getUri(request.contentId), null)
    }
}
