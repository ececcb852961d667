package app.content

/**
 * A picture or media file shown with a piece of content, by its web address; a media file also
 * by its id (its name, which tells its kind), its file's media id, its file name and title, where
 * it is kept, its own picture and, as an event's media, its caption, copyright, place and tags.
 */
data class Image(
    val url: String,
    val id: String = url,
    val file: MediaId = MediaId(id),
    val fileName: String = "",
    val title: String = "",
    val type: MediaType? = null,
    val image: Image? = null,
    val caption: String? = null,
    val copyright: String? = null,
    val sortOrder: Int = 0,
    val isVisible: Boolean = true,
    val createdAt: String? = null,
    val tags: List<String> = emptyList(),
) {
    /** An event's media as it is stored: by its media id, at the address of its picture. */
    constructor(
        mediaId: MediaId,
        title: String?,
        caption: String?,
        copyright: String?,
        sortOrder: Int,
        isVisible: Boolean,
        type: MediaType?,
        image: Image?,
        createdAt: String?,
        tags: List<String>,
    ) : this(image?.url.orEmpty(), mediaId.id, mediaId, "", title.orEmpty(), type, image, caption, copyright, sortOrder, isVisible, createdAt, tags)

    val mediaId: MediaId get() = file
}
