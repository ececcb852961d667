package app.blockpost.menu

import app.content.ApiPost
import app.content.Space
import app.middleware2.Store
import app.postaction.CommentState
import app.postaction.PostAction
import app.postaction.PostViewState
import app.postaction.TranslationStatus
import app.reaction.ReactionKind
import com.calvinor.android.R
import components.ComposerFlags
import entity.EntityIdentifier
import java.util.UUID
import language.LanguageProvider
import postviews.PostMenuItem

/*
 * The entries of one comment's menu on the post page, each dispatching its request for the comment
 * the menu was opened on; an entry that does not apply is null. Whether the person may edit, delete
 * or hide the comment is the backend's to say: it refuses with a message the page shows.
 */

/** Opens the space the post is in; none while the post's space is not known. */
fun spaceMenuItem(viewState: PostViewState.CommentMenu, store: Store, space: ApiPost): PostMenuItem? =
    space.space.id.takeIf { it.isNotEmpty() }?.let { spaceId ->
        PostMenuItem(ComposerFlags.of(R.string.comment_menu_space)) { store.dispatch(PostAction.OnCommunityTapped(spaceId)) }
    }

/** Opens the comment editor to answer the comment. */
fun replyMenuItem(viewState: PostViewState.CommentMenu, store: Store): PostMenuItem? {
    val post = store.state.post ?: return null
    return PostMenuItem(ComposerFlags.of(R.string.comment_menu_reply)) {
        store.dispatch(
            PostAction.OnReplyClicked(
                commentId = viewState.commentId,
                postId = post.uid,
                communityId = post.parentContent.orEmpty(),
                hasSecuredCommunity = false,
                instanceId = UUID.randomUUID().toString(),
                communitiesShareCount = 0,
            ),
        )
    }
}

/**
 * Asks for the comment in the person's language, or, while its translation shows, for its original
 * again; none for a comment the page no longer holds.
 */
fun translateMenuItem(
    viewState: PostViewState.CommentMenu,
    store: Store,
    commentState: CommentState?,
    languageProvider: LanguageProvider,
): PostMenuItem? = commentState?.let {
    val translation = (store.state.translations[viewState.commentId] as? TranslationStatus.Translated)?.translation
    if (translation != null && !translation.showOriginal) {
        PostMenuItem(ComposerFlags.of(R.string.comment_menu_show_original)) {
            store.dispatch(PostAction.OnShowOriginalTranslationComment(viewState.commentId))
        }
    } else {
        PostMenuItem(ComposerFlags.of(R.string.comment_menu_translate)) {
            store.dispatch(PostAction.RequestTranslateComment(viewState.commentId))
        }
    }
}

/** Opens the comment editor on the comment's text. */
fun editMenuItem(viewState: PostViewState.CommentMenu, store: Store): PostMenuItem? {
    val post = store.state.post ?: return null
    return PostMenuItem(ComposerFlags.of(R.string.comment_menu_edit)) {
        store.dispatch(PostAction.OnEditCommentTapped(viewState.commentId, ApiPost(Space(post.parentContent.orEmpty()))))
    }
}

fun deleteMenuItem(viewState: PostViewState.CommentMenu, store: Store): PostMenuItem =
    PostMenuItem(ComposerFlags.of(R.string.comment_menu_delete)) { store.dispatch(PostAction.RequestDeleteComment(viewState.commentId)) }

fun hideMenuItem(viewState: PostViewState.CommentMenu, store: Store): PostMenuItem =
    PostMenuItem(ComposerFlags.of(R.string.comment_menu_hide)) { store.dispatch(PostAction.RequestHideComment(viewState.commentId)) }

/** Marks the comment relevant, or no longer; none for a comment the page no longer holds. */
fun relevantMenuItem(viewState: PostViewState.CommentMenu, store: Store, commentState: CommentState?): PostMenuItem? =
    commentState?.let {
        val text = if (it.comment.isRelevant) R.string.comment_menu_not_relevant else R.string.comment_menu_relevant
        PostMenuItem(ComposerFlags.of(text)) { store.dispatch(PostAction.RequestMarkAsRelevantComment(viewState.commentId)) }
    }

/** Leaves a heart on the comment, or takes it back. */
fun reactMenuItem(viewState: PostViewState.CommentMenu, store: Store): PostMenuItem =
    PostMenuItem(ComposerFlags.of(R.string.comment_menu_react)) {
        store.dispatch(PostAction.RequestEmojiReactionComment(viewState.commentId, ReactionKind.HEART, false))
    }

/** Opens the report of the comment. */
fun reportMenuItem(viewState: PostViewState.CommentMenu, store: Store): PostMenuItem =
    PostMenuItem(ComposerFlags.of(R.string.comment_menu_report)) {
        store.dispatch(PostAction.OnReportPostTapped(EntityIdentifier.Comment(viewState.commentId)))
    }
