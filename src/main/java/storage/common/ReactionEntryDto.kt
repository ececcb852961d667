package storage.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * How many reactions of one type a content item has.
 */
@Serializable
@SerialName("com.calvinor.storage.common.ReactionEntryDto")
data class ReactionEntryDto(
    val type: DbReactionType,
    val count: Int,
)
