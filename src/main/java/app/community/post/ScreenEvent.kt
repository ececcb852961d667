package app.community.post

import android.net.Uri
import app.documents.LocalizedDocument
import datetime.Timestamp
import language.Language
import postmodel.PostType
import sharing.SharedData
import users.CommentAuthor

/**
 * What the person does on the post editor screen.
 */
sealed class ScreenEvent : SavePostAction {
    /** Up or back: leave the editor. */
    object Back : ScreenEvent()

    /** Start a new post in the community, from [postData] when a draft was kept. */
    data class InitNewPost(
        val communityId: String,
        val postData: NewPostData? = null,
        val fromCommunityList: Boolean = false,
    ) : ScreenEvent()

    /** Edit the post [postId] of the community, from [postData] when a draft was kept. */
    data class InitEditPost(val communityId: String, val postId: String, val postData: NewPostData?) : ScreenEvent()

    /** Content another app shared, to start the new post with. */
    data class SharedDataReceived(val sharedData: SharedData) : ScreenEvent()

    object ScreenDisplayed : ScreenEvent()

    object BackClicked : ScreenEvent()

    object PublishClicked : ScreenEvent()

    object PublishErrorDismissed : ScreenEvent()

    data class TitleChanged(val title: String) : ScreenEvent()

    /** The post's text changed; its mentions read as "@name". */
    data class ContentChanged(val content: CharSequence) : ScreenEvent()

    /** The cursor moved in the text (or the text got focus). */
    data class ContentCursorChanged(val isMentionEnabled: Boolean, val content: CharSequence, val cursor: Int) : ScreenEvent()

    object ContentFocusLost : ScreenEvent()

    data class AddMentionClicked(val postId: String?) : ScreenEvent()

    /** A person was picked from the mention list while the text was [content] and the cursor at [cursor]. */
    data class MentionUserSelected(
        val isMentionEnabled: Boolean,
        val user: CommentAuthor,
        val content: CharSequence,
        val cursor: Int,
    ) : ScreenEvent()

    data class MentionRemoved(val userId: String) : ScreenEvent()

    data class PostTypeSelected(val type: PostType) : ScreenEvent()

    data class PostStatusSelected(val statusId: String?) : ScreenEvent()

    data class TagsSelected(val tagIds: Set<String>) : ScreenEvent()

    data class EventStartDateChanged(val date: Timestamp) : ScreenEvent()

    data class EventEndDateChanged(val date: Timestamp) : ScreenEvent()

    data class SubtitleLanguageSelected(val language: Language) : ScreenEvent()

    /** A file (or, without video upload, a video) from [uri], named [name], in [language]. */
    data class FileAdded(val language: String, val name: String?, val uri: Uri) : ScreenEvent()

    data class ImageAdded(val language: String, val name: String?, val uri: Uri) : ScreenEvent()

    data class VideoAdded(val language: String, val name: String?, val uri: Uri) : ScreenEvent()

    /** Files or videos picked from the media library. */
    data class FilesPicked(val files: List<LocalizedDocument.FileDocument>) : ScreenEvent()

    data class ImagesPicked(val images: List<LocalizedDocument.FileDocument>) : ScreenEvent()

    data class FileRemoved(val file: LocalizedDocument.FileDocument) : ScreenEvent()

    data class ImageRemoved(val image: LocalizedDocument.FileDocument) : ScreenEvent()

    data class LinkAdded(val language: String, val url: String) : ScreenEvent()

    object LinkRemoved : ScreenEvent()

    data class VideoTitleChanged(val title: String) : ScreenEvent()

    object VideoLinkClicked : ScreenEvent()

    object VideoDeleteRequested : ScreenEvent()

    data class VideoDownloadOptionChanged(val isDownloadable: Boolean) : ScreenEvent()

    object VideoOptionMenuDismissed : ScreenEvent()

    /** The video's option menu closed by a tap outside it. */
    object Dismiss : ScreenEvent()

    // Where the person went to attach something; the pickers themselves are the screen's.
    object AttachLinkClicked : ScreenEvent()
    object FileGalleryClicked : ScreenEvent()
    object FileDocumentsClicked : ScreenEvent()
    object ImageGalleryClicked : ScreenEvent()
    object ImageCameraClicked : ScreenEvent()
    object ImageDocumentsClicked : ScreenEvent()
    object VideoGalleryClicked : ScreenEvent()
    object VideoCameraClicked : ScreenEvent()
    object LegacyVideoCameraClicked : ScreenEvent()
    object VideoDocumentsClicked : ScreenEvent()
    object LegacyVideoDocumentsClicked : ScreenEvent()
}
