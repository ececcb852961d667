/*
 * Serializable reaction state: comment and like counts and their flags are required, while
 * likability, reaction counts and the user's reaction list may be absent and become null.
 */
package storage.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.storage.common.DbReactions")
data class DbReactions(
    val comments: Int,
    val isCommentVisible: Boolean,
    val likes: Int,
    val isLiked: Boolean,
    val isLikable: Boolean? = null,
    val reactionCounts: DbReactionCounts? = null,
    val userReaction: List<DbReactionType>? = null,
)
