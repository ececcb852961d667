/*
 * Declares the hooks a listener gets around changing and querying a channel's members: a
 * precondition before the call, and results after it that repeat the call's arguments.
 */
package chatlisteners

import io.getstream.chat.android.models.FilterObject
import io.getstream.chat.android.models.User
import io.getstream.chat.android.models.querysort.QuerySorter
import io.getstream.result.Result as ChatResult

/** Adding, removing and querying a channel's members, as a listener sees them. */
interface MemberApi {

    /**
     * Unlike the result hooks, this one does not suspend, and its user may be null.
     */
    fun onMembersPrecondition(user: User?, channelId: String, memberIds: List<String>): ChatResult<Unit>

    suspend fun onMembersResult(channelType: String, channelId: String, memberIds: List<String>, result: ChatResult<*>)

    suspend fun onQueryMembersResult(
        result: ChatResult<*>,
        channelType: String,
        channelId: String,
        offset: Int,
        limit: Int,
        filter: FilterObject,
        sort: QuerySorter<*>,
        members: List<*>,
    )
}
