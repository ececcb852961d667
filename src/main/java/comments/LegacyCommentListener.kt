package comments

import android.view.View
import app.comments.model.LocalizedFileHolder
import app.documents.LocalizedDocument
import com.calvinor.android.http.model.ApiUser

/** What a legacy comment holder hands on to its list: the view's taps, the author and a picture's url resolved. */
interface LegacyCommentListener {
    fun onCommentClick(commentId: String)
    fun onReplyClick(comment: LocalizedFileHolder, view: View)
    fun onLinkClick(comment: LocalizedFileHolder, url: String, view: View)
    fun onMenuClick(commentItem: LegacyCommentItem, view: View)
    fun onAuthorClick(comment: LocalizedFileHolder, user: ApiUser, view: View)
    fun onUserClick(comment: LocalizedFileHolder, userId: String, view: View)
    fun onLikeChanged(comment: LocalizedFileHolder, isChecked: Boolean, view: View)
    fun onImageClick(comment: LocalizedFileHolder, url: String, view: View)
    fun onFileClick(comment: LocalizedFileHolder, file: LocalizedDocument.FileDocument, view: View)
    fun onEditClick(comment: LocalizedFileHolder, view: View)
}
