package app.blockpost.state

/**
 * What the post page opens over itself. The page opens nothing of its own yet: its links go
 * through the app's link launcher.
 */
sealed class NavigationState {
    data object None : NavigationState()
}
