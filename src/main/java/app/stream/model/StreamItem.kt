package app.stream.model

import kotlinx.serialization.Serializable

/**
 * A post of a stream as the feed shows it: its community, author, text, publication date
 * (ISO-8601), likes, whether the owner likes it, and comment count.
 */
@Serializable
data class StreamItem(
    val id: String,
    val communityId: String?,
    val authorName: String?,
    val text: String?,
    val publishedAt: String?,
    val likes: Int,
    val liked: Boolean,
    val comments: Int,
)
