package app.documents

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
 * The documents of a space's document library, loaded when the view model is made. Null until
 * they come.
 */
class DocumentsViewModel(space: Space, spaceUseCase: SpaceUseCase) : ViewModel() {

    private val _documents = MutableStateFlow<List<BlockListItem>?>(null)
    val documents: StateFlow<List<BlockListItem>?> = _documents

    init {
        viewModelScope.launch {
            spaceUseCase.loadItems(space, SpaceItemType.DOCUMENT).collect { items ->
                _documents.value = items.filterIsInstance<BlockListItem>()
            }
        }
    }

    fun interface Factory {
        fun create(space: Space): DocumentsViewModel
    }
}
