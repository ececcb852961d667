package contract

import android.net.Uri

/** The content pages kept in the app's database, with their comments. */
object ContentContract {
    const val AUTHORITY = "com.calvinor.android.provider"

    @JvmField val CONTENT_URI: Uri = Uri.parse("content://$AUTHORITY/content")

    @JvmStatic fun buildContentUri(contentId: String): Uri = CONTENT_URI.buildUpon().appendPath(contentId).build()

    @JvmStatic fun buildCommentsUri(contentId: String): Uri = buildContentUri(contentId).buildUpon().appendPath("comments").build()

    /** The comments of the page, read for their ids. */
    @JvmStatic fun buildCommentIdsUri(contentId: String): Uri = buildCommentsUri(contentId)
}
