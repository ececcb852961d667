package app.content

/**
 * A media file shown with an event, in the place its sortOrder gives it.
 */
data class EventMedia(
    val mediaId: MediaId,
    val title: String?,
    val caption: String?,
    val copyright: String?,
    val sortOrder: Int,
    val isVisible: Boolean,
    val type: MediaType?,
    val image: Image?,
    val createdAt: String?,
    val tags: List<String>,
)
