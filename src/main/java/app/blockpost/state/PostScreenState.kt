/*
 * Models the post screen as one of four states. Each state must give top navigation, an optional
 * snackbar and an optional social action state, so the shared parts of the screen can be drawn
 * without checking which case is active. Only Data holds the post and its sub-states.
 */
package app.blockpost.state

import comments.CommentsUi
import components.PostHeader
import download.DownloadState
import errors.ErrorMessage
import navigation.TopNavigationState
import poststate.Post
import snackbar.SnackbarState

sealed class PostScreenState {

    abstract val uiTopNavigation: TopNavigationState
    abstract val uiSnackbar: SnackbarState?
    abstract val uiSocialActionState: SocialActionState?

    data class Idle(
        override val uiTopNavigation: TopNavigationState,
        override val uiSnackbar: SnackbarState? = null,
    ) : PostScreenState() {

        // Fixed to null, so Idle never carries a social action state.
        override val uiSocialActionState: SocialActionState? = null
    }

    data class Loading(
        override val uiTopNavigation: TopNavigationState,
        override val uiSnackbar: SnackbarState? = null,
    ) : PostScreenState() {

        /**
         * Declared in the body rather than the constructor, so it is always Date and is left out
         * of equals, copy and toString.
         */
        val commentsSort: CommentsUi.CommentsSort = CommentsUi.CommentsSort.Date

        /**
         * Narrows the nullable base type: Loading always has a social action state, which holds a
         * comments placeholder.
         */
        override val uiSocialActionState: SocialActionState = SocialActionState.Loading(
            CommentsUi.Placeholder(4)
        )
    }

    data class Error(
        override val uiTopNavigation: TopNavigationState,
        override val uiSnackbar: SnackbarState? = null,
        val error: ErrorMessage,
    ) : PostScreenState() {

        override val uiSocialActionState: SocialActionState? = null
    }

    /**
     * Unlike the other states, uiSnackbar has no default here, so callers must pass it even when
     * it is null.
     */
    data class Data(
        override val uiTopNavigation: TopNavigationState,
        override val uiSnackbar: SnackbarState?,
        override val uiSocialActionState: SocialActionState?,
        val uiPullRefresh: PullRefreshState,
        val showFullScreen: Boolean,
        val header: PostHeader?,
        val post: Post,
        val areInteractionsBlocked: Boolean,
        val postTagsExpandedState: Boolean,
        val postTranslationState: TranslationState,
        val commentsState: CommentsScreenState,
        val errorMessage: SnackbarState?,
        val downloadState: DownloadState,
        val uiDialogState: DialogState,
        val uiBottomSheetState: BottomSheetState,
    ) : PostScreenState()
}
