package app.navigation

import errors.ErrorMessage

/** How much of the content the reader may see. */
enum class ContentLevel { FULL, RESTRICTED }

/** Where loading the page's item stands. */
sealed class ContentLoadingState {
    object Idle : ContentLoadingState()
    object Loading : ContentLoadingState()
    object Loaded : ContentLoadingState()
    object Empty : ContentLoadingState()
    object OrganizationMismatch : ContentLoadingState()
    data class Failed(val error: ErrorMessage) : ContentLoadingState()
}

/** A file of the content that could not be opened, or none. */
sealed class OpenFileError {
    object None : OpenFileError()
    data class Failed(val error: ErrorMessage) : OpenFileError()
}

/** The comment whose menu is open, if any. */
data class CommentMoreState(val commentId: String?)

/** Whether the content's own menu is open. */
data class ContentParent(val open: Boolean)

/** The reader's place in the text read aloud: whether it plays, and at which stage. */
data class SavedContentLikeState(val active: Boolean, val stage: Int)

/** A reaction the content takes. */
data class ReactionEmoji(val code: String)

/** A request running on the text: [loading] while it runs, from [offset]. */
data class LoadingState(val loading: Boolean, val offset: Int)

/** How the translation of the text stands. */
sealed class TranslationState {
    object Idle : TranslationState()
    data class Loading(val state: LoadingState) : TranslationState()
    object Ready : TranslationState()
    data class Failed(val error: ErrorMessage) : TranslationState()
}
