package app.documents

/**
 * What the media service knows of the document at a path: its name, MIME type and size in bytes.
 */
data class DocumentInfo(
    val path: String,
    val name: String,
    val mimeType: String?,
    val size: Long?,
)
