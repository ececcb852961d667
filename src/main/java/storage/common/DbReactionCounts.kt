/*
 * Serializable reaction tally that pairs per-entry details with a total count; both fields are
 * required when decoding.
 */
package storage.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.storage.common.DbReactionCounts")
data class DbReactionCounts(
    val details: List<ReactionEntryDto>,
    val total: Int,
)
