package app.upload

import app.documents.DocumentType
import app.documents.SearchResult

/**
 * Finds the documents whose names match a text, page by page: the first page, then each next page
 * from the cursor the one before it gave.
 */
interface MediaPickerUseCase {
    fun search(text: String, filter: DocumentType, page: Int, sort: String?): SearchResult

    fun searchWithCursor(text: String, filter: DocumentType, page: Int, cursor: String, sort: String?): SearchResult
}
