package poststate

import app.community.post.NewPostData
import app.community.post.PublishState
import domain.Post
import editor.MentionListState
import editor.VideoOptionState
import editorsupport.PostStateUtils
import link.LinkPreviewMapper
import links.NewLink

/**
 * The post editor's form: nothing asked yet, loading the community (and the post being edited),
 * failed to load, or editing [postData] for the community [post].
 */
sealed class PostState {
    object Idle : PostState()

    object Loading : PostState()

    data class Error(val error: Throwable) : PostState()

    /**
     * The form while it is being written. It can be changed until it is being published or was
     * published; [canChangeCommunity] when the editor was opened from the community list.
     */
    data class Editing(
        val post: Post,
        val postData: NewPostData,
        val publishState: PublishState = PublishState.Ready,
        val mentionListState: MentionListState = MentionListState.Hidden,
        val videoOptionState: VideoOptionState = VideoOptionState.Hidden,
        val canChangeCommunity: Boolean = false,
        val isMentionEnabled: Boolean = true,
    ) : PostState() {
        val isEditable: Boolean
            get() = publishState != PublishState.Publishing && publishState != PublishState.Published

        /** The form is open for writing: its actions are shown and the app bar stays put. */
        val isEditing: Boolean
            get() = isEditable

        /** The post's link; a web page's with the title, and the article, event or video preview, found for it in the link's language (else the first). */
        val link: NewLink?
            get() = postData.link.let { link ->
                if (link !is NewLink.WebLink) return link
                val previews = postData.itemsState?.links.orEmpty()
                val preview = previews[link.language] ?: previews.values.firstOrNull()
                link.copy(title = preview?.title, preview = preview?.let(LinkPreviewMapper::preview))
            }

        val canAttachImage: Boolean
            get() = isEditable && PostStateUtils.canAttachMedia(postData)

        val canAttachVideo: Boolean
            get() = isEditable && PostStateUtils.canAttachMedia(postData)

        val canAttachFile: Boolean
            get() = isEditable && PostStateUtils.canAttachMedia(postData)

        val canAttachLink: Boolean
            get() = isEditable && PostStateUtils.canAttachDetectedLink(postData)
    }
}
