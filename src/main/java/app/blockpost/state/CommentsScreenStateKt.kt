/*
 * Turns a PostState into the two overlays the post screen shows: a bottom sheet from
 * createCommentsState and a dialog from createHeaderState. Both switch on the same viewState. Each
 * dismiss or confirm callback only dispatches a PostAction to the store, so state changes flow
 * back through the store rather than being applied here.
 */
package app.blockpost.state

import dialog.Alert
import app.R
import app.blockpost.menu.deleteMenuItem
import app.blockpost.menu.editMenuItem
import app.blockpost.menu.hideMenuItem
import app.blockpost.menu.reactMenuItem
import app.blockpost.menu.relevantMenuItem
import app.blockpost.menu.replyMenuItem
import app.blockpost.menu.reportMenuItem
import app.blockpost.menu.spaceMenuItem
import app.blockpost.menu.translateMenuItem
import app.content.ApiPost
import com.calvinor.android.http.model.ApiPost as Post
import app.postaction.CommentState
import app.postaction.PostAction
import app.postaction.PostState
import app.postaction.PostViewState
import language.LanguageProvider
import menu.MenuItems
import app.middleware2.Store
import components.ComposerFlags as TextResource

/**
 * Each viewState maps to exactly one sheet. DeleteConfirmation yields a hidden sheet because
 * createHeaderState shows that case as a dialog. The when has no else branch, so a new
 * PostViewState subtype fails to compile until it is handled here.
 */
fun createCommentsState(
    store: Store,
    state: PostState,
    blockPost: Post,
    space: ApiPost,
    languageProvider: LanguageProvider,
): BottomSheetState = when (val viewState = state.viewState) {
    is PostViewState.None -> BottomSheetState.Hidden
    is PostViewState.FooterMenu -> BlockPostStateBuilder.buildFooterMenu(
        store = store,
        state = state.viewState,
        blockPost = blockPost,
    )
    is PostViewState.CommentMenu -> buildLoadedState(
        store = store,
        viewState = state.viewState,
        space = space,
        commentState = state.commentStates,
        languageProvider = languageProvider,
    )
    is PostViewState.OverflowMenu -> BlockPostStateBuilder.buildOverflowMenu(
        store = store,
        state = state.viewState,
        bookmarked = state.isBookmarked,
        blockPost = blockPost,
        space = space,
    )
    is PostViewState.InfoLikeMenu -> BottomSheetState.Menu(
        item = viewState.item,
        title = viewState.title,
        subtitle = viewState.subtitle,
        onDismiss = { dispatchSecondaryCommentsToggle(store, it) },
    )
    is PostViewState.FollowMenu -> BlockPostStateBuilder.buildFollowMenu(store = store, state = state)
    is PostViewState.DeleteConfirmation -> BottomSheetState.Hidden
}

/**
 * Builds the comment footer menu. listOfNotNull drops any item builder that returns null, so the
 * visible items keep this listed order minus the omitted ones.
 */
private fun buildLoadedState(
    store: Store,
    viewState: PostViewState.CommentMenu,
    space: ApiPost,
    commentState: Map<String, CommentState>,
    languageProvider: LanguageProvider,
): BottomSheetState {
    // Null when the map has no entry for this comment id; the translate and relevant items then
    // receive null.
    val commentAction = commentState[viewState.commentId]
    return BottomSheetState.Footer(
        menuItems = MenuItems.Items(
            items = listOfNotNull(
                spaceMenuItem(viewState, store, space),
                replyMenuItem(viewState, store),
                translateMenuItem(viewState, store, commentAction, languageProvider),
                editMenuItem(viewState, store),
                deleteMenuItem(viewState, store),
                hideMenuItem(viewState, store),
                relevantMenuItem(viewState, store, commentAction),
                reactMenuItem(viewState, store),
                reportMenuItem(viewState, store),
            ),
        ),
        onDismiss = { dispatchPrimaryCommentsToggle(store, it) },
    )
}

/**
 * Passes the Boolean from the info sheet's onDismiss callback through unchanged.
 */
private fun dispatchSecondaryCommentsToggle(store: Store, value: Boolean) {
    store.dispatch(PostAction.OnInfoLikeDismiss(value))
}

/**
 * Same pattern for the comment footer menu's dismissal.
 */
private fun dispatchPrimaryCommentsToggle(store: Store, value: Boolean) {
    store.dispatch(PostAction.MenuCommentMoreDismissed(value))
}

/**
 * Only DeleteConfirmation shows a dialog; every other viewState hides it. Confirming requests
 * deletion of this post, the negative action has no click handler of its own, and dismissing
 * reports that the menu was closed.
 */
fun createHeaderState(
    store: Store,
    state: PostState,
    blockPost: Post,
): DialogState = when (state.viewState) {
    is PostViewState.DeleteConfirmation -> DialogState.Shown(
        Alert(
            title = TextResource.of(R.string.delete_post_title),
            message = TextResource.of(R.string.delete_post_message),
            positiveAction = Alert.Action(
                title = TextResource.of(R.string.delete_post_confirm),
                onClick = { dispatchRetry(store, blockPost) },
            ),
            negativeAction = Alert.Action(title = TextResource.of(R.string.delete_post_cancel)),
            onDismiss = { dispatchRefresh(store) },
        ),
    )
    is PostViewState.None -> DialogState.Hidden
    is PostViewState.CommentMenu -> DialogState.Hidden
    is PostViewState.InfoLikeMenu -> DialogState.Hidden
    is PostViewState.OverflowMenu -> DialogState.Hidden
    is PostViewState.FooterMenu -> DialogState.Hidden
    is PostViewState.FollowMenu -> DialogState.Hidden
}

/**
 * Identifies the post to delete by its uid.
 */
private fun dispatchRetry(store: Store, blockPost: Post) {
    store.dispatch(PostAction.RequestDeletePost(blockPost.uid))
}

private fun dispatchRefresh(store: Store) {
    store.dispatch(PostAction.DeletePostMenuDismissed)
}
