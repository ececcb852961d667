package comments

import android.view.View
import app.comments.model.LocalizedFileHolder
import app.documents.LocalizedDocument

/** What a legacy comment view reports: taps on its parts, each with the comment it shows. */
interface LegacyCommentClickListener {
    fun onCommentClick(commentId: String)
    fun onReplyClick(comment: LocalizedFileHolder, view: View)
    fun onLinkClick(comment: LocalizedFileHolder, url: String, view: View)
    fun onMenuClick(commentItem: LegacyCommentItem, view: View)
    fun onAuthorClick(comment: LocalizedFileHolder, view: View)
    fun onUserClick(comment: LocalizedFileHolder?, userId: String, view: View)
    fun onLikeChanged(comment: LocalizedFileHolder, isChecked: Boolean, view: View)
    fun onImageClick(comment: LocalizedFileHolder, image: LocalizedDocument.FileDocument, view: View)
    fun onFileClick(comment: LocalizedFileHolder, file: LocalizedDocument.FileDocument, view: View)
    fun onEditClick(comment: LocalizedFileHolder, view: View)

    /** "See original" under a translation; nothing by default. */
    fun onSeeOriginal(url: String?) {}

    /** The like count; nothing by default. */
    fun onInfoLike(comment: LocalizedFileHolder, view: View) {}
}
