/*
 * A space's counts of members and posts, serializable under a fixed name.
 */
package app.space.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.space.model.SpaceStats")
data class SpaceStats(
    val membersCount: Int,
    val postsCount: Int,
)
