package navigation

/**
 * What becomes of a screen once its navigation was done: it closes, or it stays open.
 */
sealed class NavigationState {
    class Close : NavigationState()

    object Open : NavigationState()
}
