// Stand-in for the Stream chat SDK, which is not served here (see README, "Stand-ins").
package io.getstream.chat.android.client.persistance.repository

import io.getstream.chat.android.models.Reaction
import io.getstream.chat.android.models.SyncStatus
import java.util.Date

/** Where the client keeps reactions offline. */
interface ReactionRepository {
    suspend fun insertReaction(reaction: Reaction)
    suspend fun updateReactionsForMessageByDeletedDate(userId: String, messageId: String, deletedAt: Date)
    suspend fun selectReactionById(id: Int): Reaction?
    suspend fun selectUserReactionToMessage(reactionType: String, messageId: String, userId: String): Reaction?
    suspend fun selectReactionsBySyncStatus(syncStatus: SyncStatus): List<Reaction>
    suspend fun deleteReaction(reaction: Reaction)
    suspend fun clear()
}
