package app.remote

/**
 * Something that happened in a group, as the backend sends it: a new post or a new comment.
 */
sealed class Activity {
    abstract val dueDate: String?
    abstract val creator: Link?
    abstract val containerParent: ContainerParent?

    data class Post(
        override val dueDate: String? = null,
        override val creator: Link? = null,
        override val containerParent: ContainerParent? = null,
    ) : Activity()

    data class Comment(
        override val dueDate: String? = null,
        override val creator: Link? = null,
        override val containerParent: ContainerParent? = null,
    ) : Activity()
}
