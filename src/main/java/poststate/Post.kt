package poststate

/**
 * The post the page shows: its author, when it was published (milliseconds), its title, text and
 * images.
 */
data class Post(
    val id: String,
    val authorId: String,
    val authorName: String,
    val publishedAt: Long,
    val title: String?,
    val text: String,
    val imageUrls: List<String>,
)
