package app.documents

/**
 * What the document list shows: the documents found for a text, of the filter's type, or the
 * documents of one folder. sort is the order asked of the server, or null for its own order.
 */
sealed class Query {
    data class Search(val text: String, val filter: DocumentType, val sort: String?) : Query()

    data class Folder(val folderId: String, val sort: String?) : Query()
}
