package searchaction

/**
 * What the search screen's toolbar and container send to the view model.
 */
sealed interface SearchAction {
    object Back : SearchAction
}

/**
 * What the search screens send to the view model.
 */
sealed interface SearchEvent : SearchAction {
    object Load : SearchEvent
    object Back : SearchEvent
    object LoadMore : SearchEvent
    object Refresh : SearchEvent

    /** A result's screen or link was opened. */
    data class Navigate(val id: String) : SearchEvent

    /** The screen was opened for a tag, which is searched for. */
    data class TagSelected(val tag: String) : SearchEvent

    sealed interface ScreenDisplayed : SearchEvent {
        object Initial : ScreenDisplayed
        object Empty : ScreenDisplayed
        object Data : ScreenDisplayed
        object Error : ScreenDisplayed
    }
}
