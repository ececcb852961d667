/*
 * Defines the closed set of events that a post screen and its comment list can emit, as subtypes
 * of one sealed class that also implements Action. Each event carries only what is needed to act
 * on it: post, comment, community or user ids, a target like or pin state, a reaction kind, or a
 * locale. Because the hierarchy is sealed, a when expression over PostAction can be exhaustive,
 * and adding a subtype forces every such expression to handle it. The argument-free objects at the
 * end mark lifecycle and generic status events.
 */
package app.postaction

import app.content.ApiPost
import app.content.Tag
import app.documents.LocalizedDocument
import entity.EntityIdentifier
import app.reaction.ReactionKind
import errors.ErrorMessage
import java.util.Locale

/**
 * Data class subtypes compare by all their constructor values, so two RequestCopyPost events for
 * the same post and url are equal. Plain object subtypes are singletons, so they compare by
 * identity.
 */
sealed class PostAction : Action {
    data class RequestCopyPost(val postId: String, val postUrl: String) : PostAction()
    data class MenuPostMoreDismissed(val canceled: Boolean) : PostAction()
    data object OnPostMoreClicked : PostAction()
    data class OnShowOriginalTranslationComment(val commentId: String) : PostAction()

    data class OnEditPostTapped(
        val postId: String,
        val communityId: String
    ) : PostAction()

    data class RequestDeletePost(val postId: String) : PostAction()
    data object DeletePostMenuDismissed : PostAction()
    data object RequestDeletePostMenu : PostAction()

    data class OnPostImageTapped(val postId: String, val imageUrl: String) : PostAction()

    data class MenuCommentMoreDismissed(val canceled: Boolean) : PostAction()

    data class OnCommentMoreClicked(
        val commentId: String
    ) : PostAction()

    data class OnCommentInfoLikeClicked(
        val commentId: String
    ) : PostAction()

    data class OnCommentImageTapped(
        val commentId: String,
        val image: LocalizedDocument.FileDocument
    ) : PostAction()

    data class OnReplyClicked(
        val commentId: String,
        val postId: String,
        val communityId: String,
        val hasSecuredCommunity: Boolean,
        val instanceId: String,
        val communitiesShareCount: Int
    ) : PostAction()

    data class OnPostTagClickedTapped(val tag: Tag) : PostAction()

    data class OnEditCommentTapped(
        val commentId: String,
        val space: ApiPost
    ) : PostAction()

    data object OnSocialMoreClicked : PostAction()
    data class MenuSocialMoreDismissed(val canceled: Boolean) : PostAction()
    data class MenuShareDismissed(val canceled: Boolean) : PostAction()

    /**
     * Both variants pass their url to the base constructor as link, so link and url always hold
     * the same string. Comment also keeps the comment id, which ties a shared comment link to its
     * comment.
     */
    sealed class ShareLink(private val link: String) : PostAction() {
        abstract val url: String

        data class Post(
            override val url: String
        ) : ShareLink(url)

        data class Comment(
            override val url: String,
            val commentId: String
        ) : ShareLink(url)
    }

    data class OnSharePostWithCommunityTapped(
        val postId: String
    ) : PostAction()

    data class OnSharedCommunitiesDisplayed(
        val postId: String
    ) : PostAction()

    data object OnSharedCommunitiesTapped : PostAction()

    data class OnCommunityTapped(
        val communityId: String
    ) : PostAction()

    data class OnUserTapped(
        val userId: String
    ) : PostAction()

    data class RequestHideComment(val commentId: String) : PostAction()
    data class RequestDeleteComment(val commentId: String) : PostAction()

    data class OnErrorHandled(
        val errorMessage: ErrorMessage
    ) : PostAction()

    data class OnPlayVideoTapped(val videoId: String) : PostAction()

    data class OnInfoLikeDismiss(val canceled: Boolean) : PostAction()
    /**
     * Carries the target LikeState together with both the community and post ids, while
     * OnInfoLikeClicked carries only the post id.
     */
    data class RequestLikePost(
        val communityId: String,
        val postId: String,
        val newLikeState: LikeState
    ) : PostAction()

    data class OnInfoLikeClicked(val postId: String) : PostAction()

    data class OnSharePostTapped(
        val postId: String
    ) : PostAction()

    data class OnReportPostTapped(
        val entityIdentifier: EntityIdentifier
    ) : PostAction()

    /**
     * Comment likes are expressed as a boolean isChecked rather than a LikeState, so post and
     * comment like requests have different shapes.
     */
    data class RequestLikeComment(
        val commentId: String,
        val isChecked: Boolean
    ) : PostAction()

    data class OnLikeErrorHandled(
        val commentId: String
    ) : PostAction()

    /**
     * sharedCommunities is a star-projected list, so its elements can be read only as Any?.
     * OnReplyClicked carries just a count of shared communities instead.
     */
    data class OnAddCommentTapped(
        val postId: String,
        val communityId: String,
        val hasSecuredCommunity: Boolean,
        val instanceId: String,
        val sharedCommunities: List<*>
    ) : PostAction()

    data class OnError(
        val errorMessage: String
    ) : PostAction()

    /**
     * Post and comment reaction requests share one shape: a target id, a ReactionKind and the
     * forceAdd flag.
     */
    data class RequestEmojiReactionToPost(
        val postId: String,
        val reaction: ReactionKind,
        val forceAdd: Boolean
    ) : PostAction()

    data class RequestEmojiReactionComment(
        val commentId: String,
        val reaction: ReactionKind,
        val forceAdd: Boolean
    ) : PostAction()
    /**
     * The post translation request carries only the target Locale and no post id. The comment
     * request carries only the comment id and no locale.
     */
    data class RequestTranslatePost(val locale: Locale) : PostAction()
    data class RequestTranslateComment(val commentId: String) : PostAction()

    data class RequestMarkAsRelevantComment(val commentId: String) : PostAction()
    data class RequestPinPost(
        val postId: String,
        val communityId: String,
        val newPinState: PinState
    ) : PostAction()

    /**
     * These singletons carry no data. As plain objects they use the default toString, which prints
     * the class name and a hash, whereas Init and the other data objects print just their name.
     */
    object Noop : PostAction()
    object Resumed : PostAction()
    object Paused : PostAction()
    object Selected : PostAction()
    object Deselected : PostAction()
    object Closed : PostAction()
    object Opened : PostAction()
    object Started : PostAction()
    object Stopped : PostAction()
    object Idle : PostAction()
    object Cancelled : PostAction()
    object Ready : PostAction()
    object Submitted : PostAction()
    object Reset : PostAction()
    object Retry : PostAction()
    data object Init : PostAction()
    object Saved : PostAction()
    object Shown : PostAction()
    object Hidden : PostAction()
    object Loaded : PostAction()
    object Cleared : PostAction()
    object Failed : PostAction()
    object Refreshed : PostAction()
    object ReportDisplayed : PostAction()
    object UserReactionsDisplayed : PostAction()
    object PostEdited : PostAction()
}
