// Stand-in for the Stream chat SDK, which is not served here (see README, "Stand-ins").
package io.getstream.chat.android.client.persistance.repository

import io.getstream.chat.android.models.User
import kotlinx.coroutines.flow.StateFlow

/** Where the client keeps users offline. */
interface UserRepository {
    suspend fun insertUsers(users: Collection<User>)
    suspend fun insertUser(user: User)
    suspend fun insertCurrentUser(user: User)
    suspend fun selectUser(userId: String): User?
    suspend fun selectUsers(ids: List<String>): List<User>
    fun observeLatestUsers(): StateFlow<Map<String, User>>
    suspend fun clear()
}
