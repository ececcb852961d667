package app.block

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.content.Space
import app.space.model.SpaceItemType
import app.space.state.BlockListItem
import eventbus.EventBus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import post.PostEvent
import usecase.SpaceUseCase

/**
 * The blocks of a space's home page (its posts and micro-apps), loaded when the view model is
 * made, less those deleted since. Null until they come.
 */
class BlockFeedViewModel(space: Space, spaceUseCase: SpaceUseCase) : ViewModel() {

    private val _blocks = MutableStateFlow<List<BlockListItem>?>(null)
    val blocks: StateFlow<List<BlockListItem>?> = _blocks

    init {
        viewModelScope.launch {
            spaceUseCase.loadItems(space, SpaceItemType.FEED).collect { items ->
                _blocks.value = items.filterIsInstance<BlockListItem>()
            }
        }
        viewModelScope.launch {
            EventBus.events().filterIsInstance<PostEvent.Deleted>().collect { deleted -> _blocks.update { it?.filter { block -> block.id != deleted.postId } } }
        }
    }

    fun interface Factory {
        fun create(space: Space): BlockFeedViewModel
    }
}
