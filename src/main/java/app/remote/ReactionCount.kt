package app.remote

/**
 * How many reactions of one kind an item has, as the backend sends it.
 */
data class ReactionCount(
    val count: Int? = null,
    val type: ClientConfig? = null,
)
