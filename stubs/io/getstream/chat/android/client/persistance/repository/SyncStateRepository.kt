// Stand-in for the Stream chat SDK, which is not served here (see README, "Stand-ins").
package io.getstream.chat.android.client.persistance.repository

import io.getstream.chat.android.client.sync.SyncState

/** Where the client keeps each user's sync state offline. */
interface SyncStateRepository {
    suspend fun insertSyncState(syncState: SyncState)
    suspend fun selectSyncState(userId: String): SyncState?
    suspend fun clear()
}
