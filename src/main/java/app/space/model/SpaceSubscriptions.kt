package app.space.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Whether the user follows the space, and whether they get notified of its new posts.
 */
@Serializable
@SerialName("com.calvinor.space.model.SpaceSubscriptions")
data class SpaceSubscriptions(
    val isSubscribed: Boolean,
    val isNotified: Boolean,
)
