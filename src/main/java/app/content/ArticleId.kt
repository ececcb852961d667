package app.content

/**
 * The id of an article.
 */
data class ArticleId(val id: String)
