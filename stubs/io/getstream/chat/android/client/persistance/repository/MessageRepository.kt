// Stand-in for the Stream chat SDK, which is not served here (see README, "Stand-ins").
package io.getstream.chat.android.client.persistance.repository

import io.getstream.chat.android.client.query.pagination.AnyChannelPaginationRequest
import io.getstream.chat.android.models.Message
import io.getstream.chat.android.models.SyncStatus
import java.util.Date

/** Where the client keeps messages offline. */
interface MessageRepository {
    suspend fun selectMessagesForChannel(cid: String, pagination: AnyChannelPaginationRequest?): List<Message>
    suspend fun selectAllUserMessages(userId: String): List<Message>
    suspend fun selectMessagesForThread(messageId: String, limit: Int): List<Message>
    suspend fun selectMessages(messageIds: List<String>): List<Message>
    suspend fun selectMessage(messageId: String): Message?
    suspend fun insertMessages(messages: List<Message>)
    suspend fun insertMessage(message: Message)
    suspend fun deleteChannelMessagesBefore(cid: String, hideMessagesBefore: Date)
    suspend fun deleteChannelMessages(cid: String)
    suspend fun deleteChannelMessage(message: Message)
    suspend fun evictMessage(messageId: String)
    suspend fun selectMessageIdsBySyncState(syncStatus: SyncStatus): List<String>
    suspend fun clear()
}
