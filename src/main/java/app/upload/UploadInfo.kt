package app.upload

/**
 * Where and how to send one file, as the backend answered for it: the address, its method and
 * headers, whether the file goes as a form part or as the raw body, and the id of the media it
 * becomes.
 */
data class UploadInfo(
    val url: String,
    val httpMethod: String,
    val formDataField: UploadMode,
    val headers: Map<String, String>?,
    val mediaId: String,
)
