package app.documents

/**
 * A file to upload, and where it is kept once uploaded.
 */
data class MediaUpload(
    val file: DocumentFile,
    val repository: SecuredRepository,
)
