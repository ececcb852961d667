package com.calvinor.android.features.attachment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.documents.DocumentType
import app.documents.DomainProviderType
import app.documents.LocalizedDocument
import app.documents.MediaCategory
import app.media.toDocumentBean
import app.media.toLocalizedDocument
import app.network.ApiClient
import app.upload.PathEncoder
import com.calvinor.android.R
import documents.ClientComponent
import kotlinx.coroutines.launch

/**
 * The media picker's state, shared by its fragments: the media library's categories, a category's
 * files, and the files picked so far (the cart).
 */
class MediaPickerViewModel(
    private val apiClient: ApiClient,
    private val pathEncoder: PathEncoder,
) : ViewModel() {

    private val _categories = MutableLiveData<List<MediaCategory>>()
    val categories: LiveData<List<MediaCategory>> = _categories

    private val _cart = MutableLiveData<List<LocalizedDocument.FileDocument>>(emptyList())
    val cart: LiveData<List<LocalizedDocument.FileDocument>> = _cart

    /** Loads the categories once; a failed load shows none. */
    fun loadCategories() {
        if (_categories.value != null) return
        viewModelScope.launch {
            _categories.value = runCatching { apiClient.getMediaCategories() }.getOrDefault(emptyList())
                .map {
                    MediaCategory(
                        DocumentType.ALL, DomainProviderType.MEDIA, R.drawable.ic_document_folder,
                        R.string.document_provider_media, it.id, it.name,
                    )
                }
        }
    }

    /** A category's files of the args' document type, each with the folder it is in ("/" at the top). */
    fun loadFiles(args: ClientComponent.Args): LiveData<List<LibraryFile>> {
        val files = MutableLiveData<List<LibraryFile>>()
        viewModelScope.launch {
            files.value = runCatching { apiClient.getCategoryMedia(args.category.id, args.documentType.name) }
                .getOrDefault(emptyList())
                .mapNotNull { media ->
                    media.toLocalizedDocument().toDocumentBean(pathEncoder)?.let { LibraryFile(media.docPath ?: "/", it) }
                }
        }
        return files
    }

    fun isInCart(document: LocalizedDocument.FileDocument): Boolean = _cart.value.orEmpty().any { it.id == document.id }

    /** Puts the file in the cart, or takes it out if it is there already. */
    fun toggle(document: LocalizedDocument.FileDocument) {
        val cart = _cart.value.orEmpty()
        _cart.value = if (isInCart(document)) cart.filterNot { it.id == document.id } else cart + document
    }

    /** A file of the library and its folder's path. */
    data class LibraryFile(val folder: String, val document: LocalizedDocument.FileDocument)
}
