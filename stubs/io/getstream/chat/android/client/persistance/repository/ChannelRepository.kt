// Stand-in for the Stream chat SDK, which is not served here (see README, "Stand-ins").
package io.getstream.chat.android.client.persistance.repository

import io.getstream.chat.android.models.Channel
import io.getstream.chat.android.models.Member
import io.getstream.chat.android.models.Message
import java.util.Date

/** Where the client keeps channels offline. */
interface ChannelRepository {
    suspend fun insertChannel(channel: Channel)
    suspend fun insertChannels(channels: Collection<Channel>)
    suspend fun deleteChannel(cid: String)
    suspend fun deleteChannelMessage(message: Message)
    suspend fun updateChannelMessage(message: Message)
    suspend fun selectChannel(cid: String): Channel?
    suspend fun selectChannels(channelCIDs: List<String>): List<Channel>
    suspend fun selectChannelsSyncNeeded(limit: Int): List<Channel>
    suspend fun setChannelDeletedAt(cid: String, deletedAt: Date)
    suspend fun selectMembersForChannel(cid: String): List<Member>
    suspend fun updateMembersForChannel(cid: String, members: List<Member>)
    suspend fun updateLastMessageForChannel(cid: String, lastMessage: Message)
    suspend fun evictChannel(cid: String)
    suspend fun clear()
}
