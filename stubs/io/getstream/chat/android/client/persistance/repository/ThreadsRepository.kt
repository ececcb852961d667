// Stand-in for the Stream chat SDK, which is not served here (see README, "Stand-ins").
package io.getstream.chat.android.client.persistance.repository

import io.getstream.chat.android.models.Message
import io.getstream.chat.android.models.Thread

/** Where the client keeps threads offline. */
interface ThreadsRepository {
    suspend fun insertThreads(threads: List<Thread>)
    suspend fun upsertMessageInThread(reply: Message)
    suspend fun upsertMessagesInThread(replies: List<Message>)
    suspend fun selectThreads(ids: List<String>): List<Thread>
    suspend fun selectThread(id: String): Thread?
    suspend fun deleteChannelThreads(cid: String)
    suspend fun clear()
}
