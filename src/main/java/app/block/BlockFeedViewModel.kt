package app.block

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.content.Space
import app.space.model.SpaceItemType
import app.space.state.BlockListItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import usecase.SpaceUseCase

/**
 * The blocks of a space's home page (its posts and micro-apps), loaded when the view model is
 * made. Null until they come.
 */
class BlockFeedViewModel(space: Space, spaceUseCase: SpaceUseCase) : SpaceItemsViewModel(space, spaceUseCase, SpaceItemType.FEED) {

    val blocks: StateFlow<List<BlockListItem>?> get() = items

    fun interface Factory {
        fun create(space: Space): BlockFeedViewModel
    }
}

/** A space's items of one [type], loaded when the view model is made. Null until they come. */
open class SpaceItemsViewModel(space: Space, spaceUseCase: SpaceUseCase, type: SpaceItemType) : ViewModel() {

    private val _items = MutableStateFlow<List<BlockListItem>?>(null)
    protected val items: StateFlow<List<BlockListItem>?> = _items

    init {
        viewModelScope.launch {
            spaceUseCase.loadItems(space, type).collect { items ->
                _items.value = items.filterIsInstance<BlockListItem>()
            }
        }
    }
}
