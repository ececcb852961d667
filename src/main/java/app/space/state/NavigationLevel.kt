package app.space.state

/**
 * Where in a space's own navigation the screen is. Sealed with a single object, so Root is its
 * only value.
 */
sealed class NavigationLevel {
    data object Root : NavigationLevel()
}
