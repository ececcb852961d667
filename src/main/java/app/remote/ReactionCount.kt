package app.remote

import kotlinx.serialization.Serializable

/**
 * How many reactions of one kind an item has, as the backend sends it.
 */
@Serializable
data class ReactionCount(
    val count: Int? = null,
    val type: ClientConfig? = null,
)
