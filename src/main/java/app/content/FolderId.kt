package app.content

/**
 * The id of an event as its attachment is stored.
 */
data class FolderId(val id: String)
