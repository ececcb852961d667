package chatdomain

/**
 * A file, image or link attached to a chat message.
 */
data class ChatAttachment(
    val title: String?,
    val imageUrl: String?,
    val assetUrl: String?,
    val mimeType: String?,
    val type: String?,
)
