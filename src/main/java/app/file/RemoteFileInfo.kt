package app.file

/**
 * A file attached to a post or comment as the backend serves it: its address and its type.
 */
data class RemoteFileInfo(
    val url: String,
    val mimeType: String?,
)
