package r50

import errors.ErrorMessage
import saveditem.SavedItem

/** The saved item of one resource, or why there is none. */
sealed interface GetResult {
    data class Success(val item: SavedItem) : GetResult
    data class Error(val error: ErrorMessage) : GetResult
}

/** A page of saved items, the token of the next and whether there is one. */
sealed interface ListResult {
    data class Success(val items: List<SavedItem>, val nextPageToken: String?, val hasMore: Boolean) : ListResult
    data class Error(val error: ErrorMessage) : ListResult
}

/** The item as saved; Conflict when it was saved already. */
sealed interface SaveResult {
    data class Success(val item: SavedItem) : SaveResult
    data object Conflict : SaveResult
    data class Error(val error: ErrorMessage) : SaveResult
}

sealed interface DeleteResult {
    data object Success : DeleteResult
    data class Error(val error: ErrorMessage) : DeleteResult
}
