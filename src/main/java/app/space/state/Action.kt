package app.space.state

import app.documents.DocumentFile
import app.feed.FeedType
import app.feed.FollowState
import errors.ErrorMessage

/**
 * Anything dispatched into a space screen's store: the fixed actions in [Actions], the result
 * families below (each sealed, so a when over one is exhaustive) and the state parts that are
 * fed back as actions.
 */
interface Action

/**
 * Progress of a follow change on the loaded space.
 */
sealed class SpaceAction : Action {
    data object Loading : SpaceAction()
    data class SpaceSelectedAction(val followState: FollowState) : SpaceAction()
    data class Error(val error: ErrorMessage) : SpaceAction()

    /** A document of the space asked for by its [name] and [thumbnail]; [feedType] its file, null for none. */
    data class DocumentsRequestAction(val name: String?, val thumbnail: String?, val feedType: DocumentFile?) : SpaceAction()

    /** The space's post is to be shown on the map. */
    data object LocationAction : SpaceAction()
    data object ResetAction : SpaceAction()
    data object OpenAction : SpaceAction()
    data object CloseAction : SpaceAction()
    data object RefreshAction : SpaceAction()
}

/** The workspace the screen syncs with changed, to the one of [value]. */
data class WorkspaceChanged(val value: String?) : Action

/** The content the screen shows moved under the parent [value]. */
data class ContentParent(val value: String?) : Action

/**
 * Progress of an ask-to-join request.
 */
sealed class JoinPendingAction : Action {
    data object Loading : JoinPendingAction()
    data object Success : JoinPendingAction()
    data class Error(val error: ErrorMessage) : JoinPendingAction()
}

/**
 * Progress of the space status check.
 */
sealed class SpaceStatusAction : Action {
    data object Checking : SpaceStatusAction()
    data object Ready : SpaceStatusAction()
    data class Failed(val error: ErrorMessage) : SpaceStatusAction()
}

/**
 * Progress of the space access check.
 */
sealed class SpaceCheckAction : Action {
    data object Checking : SpaceCheckAction()
    data object Allowed : SpaceCheckAction()
    data class Failed(val error: ErrorMessage) : SpaceCheckAction()
}

/**
 * Progress of the post list load.
 */
sealed class PostListAction : Action {
    data object Loading : PostListAction()
    data object Loaded : PostListAction()
    data class Failed(val error: ErrorMessage) : PostListAction()
}

/**
 * The text typed in the space's search field.
 */
data class SearchQueryChanged(val query: String) : Action

/**
 * Selects the tab whose list is shown.
 */
data class SetListTypeAction(val feedType: FeedType) : Action

/**
 * A list loaded for the tab that started the load.
 */
data class ListLoadedAction(val feedType: FeedType, val items: List<Any>) : Action

/**
 * The posts pinned to the loaded space, as loaded.
 */
data class PinnedPostListLoadedAction(val documents: List<PinnedBlock>) : Action

/**
 * The web link of the space, built from its workspace, community, user and rendering type.
 */
data class SpaceUrlLoaded(val url: String) : Action

/**
 * The external link of the space, built from the same inputs as [SpaceUrlLoaded].
 */
data class ExternalLink(val uri: String) : Action

/**
 * Output of the documents feed; each value is turned into a state action.
 */
enum class SpaceState {
    SpaceLoadingState,
    SpaceReadyState,
    SpaceEmptyState
}

/**
 * Sent to the documents input once the document library has been opened on its tab.
 */
data object DocumentsLoadedSignal

/**
 * Progress of a tab's feed load, for the tab that started it; [isRequest] when the load is of the
 * tab's named collection. Sized carries the page loaded ([range]), [pending] while more may come.
 */
sealed class RequestAction : Action {
    abstract val feedType: FeedType
    abstract val isRequest: Boolean

    data class Started(override val feedType: FeedType, override val isRequest: Boolean) : RequestAction()
    data class Sized(
        override val feedType: FeedType,
        override val isRequest: Boolean,
        val range: List<Any>,
        val pending: Boolean,
    ) : RequestAction()
    data class Completed(override val feedType: FeedType, override val isRequest: Boolean) : RequestAction()
    data class Failed(override val feedType: FeedType, override val isRequest: Boolean, val error: ErrorMessage) : RequestAction()
}
