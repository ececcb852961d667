package savedevent

import saveditem.SavedItem

/**
 * What the saved items screens send to their view model.
 */
sealed interface Event {
    object Load : Event
    object NavigateBack : Event

    /** An item was chosen in the list. */
    data class Select(val item: SavedItem) : Event

    /** The chosen item's screen was opened. */
    data class Open(val id: String) : Event
}
