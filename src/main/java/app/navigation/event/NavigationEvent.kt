package app.navigation.event

/**
 * A move a store asks its screen to make.
 */
sealed class NavigationEvent {
    /** Open the request to join the space. */
    data object AskToJoin : NavigationEvent()

    /** Open the follow options of the space. */
    data object Follow : NavigationEvent()

    /** Leave the screen. */
    data object Close : NavigationEvent()
}
