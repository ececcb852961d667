package app.documents

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.content.Space
import app.space.model.SpaceItemType
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import usecase.SpaceUseCase

/**
 * The documents of one folder of a space's document library, loaded when the folder is opened.
 * Null until they come.
 */
class DocumentsViewModel(private val space: Space, private val spaceUseCase: SpaceUseCase) : ViewModel() {

    private val _documents = MutableStateFlow<List<LocalizedDocument>?>(null)
    val documents: StateFlow<List<LocalizedDocument>?> = _documents
    private var loading: Job? = null

    /** Loads the documents of [folderId], or of the library's top when null, in place of those shown. */
    fun open(folderId: String?) {
        loading?.cancel()
        _documents.value = null
        loading = viewModelScope.launch {
            spaceUseCase.loadItems(space, SpaceItemType.DOCUMENT, folderId).collect { items ->
                _documents.value = items.filterIsInstance<LocalizedDocument>()
            }
        }
    }

    fun interface Factory {
        fun create(space: Space): DocumentsViewModel
    }
}
