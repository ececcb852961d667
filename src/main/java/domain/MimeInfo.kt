package domain

/**
 * A MIME type split in its two parts: [type] "image" and [subtype] "jpeg" for "image/jpeg".
 */
data class MimeInfo(
    val type: String,
    val subtype: String,
)
