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
) {
    /** The article, by its id. */
    val publication: ArticleId get() = article
    val id: String get() = article.id
    val subtitle: String? get() = title
    val image: String? get() = thumbnailUrl
}
