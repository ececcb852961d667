package navigation

/**
 * The button at the start of a screen's top bar, and what pressing it does.
 */
sealed class NavigationButton {
    abstract val onClick: () -> Unit

    /** Closes the screen without a choice. */
    data class Close(override val onClick: () -> Unit) : NavigationButton()
}
