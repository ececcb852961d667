package app.postaction

import app.comments.ContentParent
import com.calvinor.android.http.model.ApiComment
import com.calvinor.android.http.model.ApiPost
import content.LocalizedItemHolder
import errors.ErrorMessage
import learning.LearningType
import playback.PlaybackEvent
import postdetails.PostDetailsArguments
import redux.LoadState

/**
 * The post page's state: the post it was opened for and how loading it went, its comments by id
 * (in the order they came), whether the person saved it, how its like, its pinning, its deletion
 * and the last action on a comment went, what is shown over it, the page it opens, and how the
 * person left the page, once they did; the signed-in owner ([playbackEvent]) whose organisation
 * reactions go to, whether the post's link was just copied, a message to show once (the post
 * shared), and its translation and whether the original shows instead; the comments' translations
 * by comment id; the post's space, once loaded; where its comments are loaded from once the page
 * started ([commentsSource]), and by comment id how marking one relevant, hiding one and liking or
 * reacting on one went; its reactions, set for the owner's organisation; an event post's
 * registration status of the person ([attendance]), once read.
 */
data class PostState(
    val arguments: PostDetailsArguments,
    val post: ApiPost? = null,
    val loadState: LoadState = LoadState.Idle,
    val commentStates: Map<String, CommentState> = emptyMap(),
    val commentLoadState: LoadState = LoadState.Idle,
    val likeState: LoadState = LoadState.Idle,
    val deleteState: LoadState = LoadState.Idle,
    val pinState: LoadState = LoadState.Idle,
    val commentActionState: LoadState = LoadState.Idle,
    val message: ErrorMessage? = null,
    val isBookmarked: Boolean = false,
    val viewState: PostViewState = PostViewState.None,
    val closedBy: LearningType? = null,
    val navigationState: app.blockpost.state.PostAction = app.blockpost.state.PostAction.Idle,
    val playbackEvent: PlaybackEvent? = null,
    val isLinkCopied: Boolean = false,
    val translationStatus: TranslationStatus? = null,
    val showOriginal: Boolean = false,
    val translations: Map<String, TranslationStatus> = emptyMap(),
    val space: app.content.ApiPost? = null,
    val commentsSource: ContentParent? = null,
    val followStates: Map<String, CommentRelevanceStatus> = emptyMap(),
    val hideStates: Map<String, CommentHideStatus> = emptyMap(),
    val voteStatuses: Map<String, LoadState> = emptyMap(),
    val reactions: PostReactions = PostReactions(id = (playbackEvent as? PlaybackEvent.Loaded)?.config?.owner?.id),
    val attendance: app.content.AttendanceStatus? = null,
    val files: List<app.content.EventMedia>? = null,
) {
    /** The comments, in the order they came. */
    val comments: List<ApiComment>
        get() = commentStates.values.map { it.comment }

    /** The comments as the comment translation finds them. */
    val localizedItems: LocalizedItems?
        get() = LocalizedItems(commentStates.map { (id, commentState) -> LocalizedItems.Item(id, commentState) })

    /** The comments' pictures, by comment. */
    val localizedItemGroup: List<LocalizedItemHolder>
        get() = commentStates.values.map { LocalizedItemHolder(it.comment.uid, null, it.images) }
}
