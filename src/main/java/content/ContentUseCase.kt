package content

import app.documents.SearchResult

/**
 * Loads the documents of a folder page by page: the first page, then each next page from the
 * cursor the one before it gave. page is how many documents a page holds.
 */
interface ContentUseCase {
    fun fetchFolder(folderId: String, page: Int, sort: String?): SearchResult

    fun fetchFolderWithCursor(folderId: String, cursor: String, page: Int, sort: String?): SearchResult

    /** A content page's like state, as the app's database keeps it. */
    data class ContentResponseValue(val value: ProviderUriMapper.Likes?)
}
