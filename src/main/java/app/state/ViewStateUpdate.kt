package app.state

/**
 * One step of a page load: a first page (Loading, Loaded, Failed) or a further page (LoadingMore,
 * LoadedMore, FailedMore).
 */
sealed class ViewStateUpdate {
    class Loading : ViewStateUpdate()

    data class Loaded(val items: List<Any>) : ViewStateUpdate()

    data class Failed(val message: String) : ViewStateUpdate()

    class LoadingMore : ViewStateUpdate()

    data class LoadedMore(val items: List<Any>) : ViewStateUpdate()

    data class FailedMore(val message: String) : ViewStateUpdate()
}
