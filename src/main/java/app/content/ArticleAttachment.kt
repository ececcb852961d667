package app.content

/**
 * An article attached to a post, as its preview shows it. Only the article id is required.
 */
data class ArticleAttachment(
    val article: ArticleId,
    val title: String?,
    val description: String?,
    val profile: Profile?,
    val thumbnailUrl: String?,
    val url: String?,
)
