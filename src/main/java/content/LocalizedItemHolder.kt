package content

import app.documents.LocalizedDocument

/**
 * The files of one item (a comment, by its [id]): those written for some languages ([items]) and
 * those shown whatever the reader's language ([fallbackItems]).
 */
data class LocalizedItemHolder(
    val id: String,
    val items: List<LocalizedDocument.FileDocument>?,
    val fallbackItems: List<LocalizedDocument.FileDocument>?,
)
