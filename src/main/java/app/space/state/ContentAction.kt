package app.space.state

import errors.ErrorMessage

/**
 * How the space's content stands, as its content reducer sets it: idle, ready, empty or done, or
 * holding the value, the result or the item that the last content action brought.
 */
sealed class ContentState {
    data object Idle : ContentState()
    data object Ready : ContentState()
    data object Empty : ContentState()
    data object Done : ContentState()
    data class Error(val value: String?) : ContentState()
    data class Partial(val value: String?) : ContentState()
    data class Fetched(val id: String, val title: String?, val message: String?) : ContentState()
    data class Loaded(val id: String, val title: String?) : ContentState()
    data class Failed(val value: ErrorMessage) : ContentState()
    data class Updated(val itemId: String, val value: String?) : ContentState()
}

/** A content result: the item's [id], its [title], and the [message] that came with it. */
data class ContentResult(val id: String, val title: String?, val message: String? = null)

/** The tab of key [tabKey] was chosen. */
data class TabSelected(val tabKey: String) : Action

data class ContentPending(val value: String?) : Action
data class ContentLoaded(val value: String?) : Action
data class ContentResolved(val result: ContentResult) : Action
data class ContentFetched(val result: ContentResult) : Action
data class ContentFailed(val value: ErrorMessage) : Action
data class ContentUpdated(val itemId: String, val value: String?) : Action

/** Progress of a content request; a failed one keeps its message. */
sealed class ContentRequest : Action {
    data class Fail(val value: ErrorMessage) : ContentRequest()
    data object Started : ContentRequest()
    data object Completed : ContentRequest()
    data object Cancelled : ContentRequest()
}

/** Progress of a content sync; a failed one keeps its message. */
sealed class ContentSync : Action {
    data class Failed(val value: ErrorMessage) : ContentSync()
    data object Started : ContentSync()
    data object Completed : ContentSync()
    data object Cancelled : ContentSync()
}

/** The actions that the status reducer answers: [Actions.Load], Refresh, Open and Close. */
sealed interface StatusAction : Action
