package app.remote

/**
 * An item's reactions per kind and their total, as the backend sends them.
 */
data class Subscriptions(
    val count: Int? = null,
    val entries: List<ReactionCount>? = null,
)
