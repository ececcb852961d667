package savedstate

import saveditem.SavedItem

/**
 * What the saved items activity does: show the list, open an item, or close.
 */
sealed interface GlobalState {
    object Show : GlobalState
    object Finish : GlobalState

    data class Navigate(val item: SavedItem) : GlobalState
}

/** What the list shows. */
sealed interface SavedItemsState {
    object Loading : SavedItemsState
    object Empty : SavedItemsState
    object Error : SavedItemsState

    data class Data(val items: List<SavedItem>) : SavedItemsState
}
