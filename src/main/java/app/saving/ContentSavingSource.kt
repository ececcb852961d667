package app.saving

import redux.LoadState
import saveditem.SavedItem

/** A page's state as far as saving its content for later goes. */
interface ContentSavingSource {
    val saveItemLoadingState: LoadState
    val savedItem: SavedItem?

    fun withSaveItemLoadingState(saveItemLoadingState: LoadState): ContentSavingSource
    fun withSavedItem(savedItem: SavedItem?): ContentSavingSource
}
