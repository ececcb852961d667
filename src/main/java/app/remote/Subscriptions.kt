package app.remote

import kotlinx.serialization.Serializable

/**
 * An item's reactions per kind and their total, as the backend sends them.
 */
@Serializable
data class Subscriptions(
    val count: Int? = null,
    val entries: List<ReactionCount>? = null,
)
