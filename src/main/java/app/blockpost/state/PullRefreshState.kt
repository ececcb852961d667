package app.blockpost.state

/**
 * Whether the page is reloading, and what pulling it down does.
 */
data class PullRefreshState(
    val isLoading: Boolean,
    val onRefresh: () -> Unit,
)
