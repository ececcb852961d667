package app.reaction

/**
 * What reactions are left on: a post or a comment, by its id.
 */
sealed class Resource {
    abstract val id: String

    data class Post(override val id: String) : Resource()

    data class Comment(override val id: String) : Resource()
}
