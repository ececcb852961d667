package poststate

import items.EventItem

/**
 * The post the page shows: its author, when it was published (milliseconds), its title, text and
 * images; all that it holds, as the first commit's mapping gives it ([details]), and its video's title.
 */
data class Post(
    val id: String,
    val authorId: String,
    val authorName: String,
    val publishedAt: Long,
    val title: String?,
    val text: String,
    val imageUrls: List<String>,
    val details: EventItem.Post.Details? = null,
    val videoTitle: String? = null,
)
