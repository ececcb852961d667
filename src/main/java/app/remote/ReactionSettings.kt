package app.remote

/**
 * An item's comments, likes and reactions, and what the person may do with it, as the backend
 * sends them.
 */
data class ReactionSettings(
    val count: Int? = null,
    val isEnabled: Boolean? = null,
    val limit: Int? = null,
    val canReact: Boolean? = null,
    val canComment: Boolean? = null,
    val summary: Subscriptions? = null,
    val types: List<ClientConfig>? = null,
)
