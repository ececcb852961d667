package navigation

import components.ComposerFlags

/**
 * What a screen's top bar shows.
 */
sealed class TopNavigationState {
    /** A title and the button that acts on the screen, such as closing it. */
    data class Action(val actionTitle: ComposerFlags, val action: NavigationButton) : TopNavigationState()
}
