package app.documents

import app.block.SpaceItemsViewModel
import app.content.Space
import app.space.model.SpaceItemType
import app.space.state.BlockListItem
import kotlinx.coroutines.flow.StateFlow
import usecase.SpaceUseCase

/**
 * The documents of a space's document library, loaded when the view model is made. Null until
 * they come.
 */
class DocumentsViewModel(space: Space, spaceUseCase: SpaceUseCase) : SpaceItemsViewModel(space, spaceUseCase, SpaceItemType.DOCUMENT) {

    val documents: StateFlow<List<BlockListItem>?> get() = items

    fun interface Factory {
        fun create(space: Space): DocumentsViewModel
    }
}
