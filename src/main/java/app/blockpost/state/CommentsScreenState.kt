/*
 * Models the comments screen as a closed set of states: not yet started, skeleton placeholder, an
 * error message, or loaded data.
 */
package app.blockpost.state

import components.SkeletonState
import errors.ErrorMessage
import redux.LoadState

sealed class CommentsScreenState {
    object Initial : CommentsScreenState()

    object Placeholder : CommentsScreenState() {
        val placeholder = SkeletonState.Items()
    }

    data class Error(
        val error: ErrorMessage,
    ) : CommentsScreenState()

    /**
     * Either comment section may be null.
     */
    data class Data(
        val commentLoadingState: LoadState,
        val relevantCommentState: CommentSectionState?,
        val notRelevantCommentState: CommentSectionState?,
    ) : CommentsScreenState()
}
