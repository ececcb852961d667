// Stand-in for the Stream chat SDK, which is not served here (see README, "Stand-ins").
package io.getstream.chat.android.client.api.models

import io.getstream.chat.android.models.Channel
import io.getstream.chat.android.models.FilterObject
import io.getstream.chat.android.models.querysort.QuerySortByField
import io.getstream.chat.android.models.querysort.QuerySorter

/**
 * Asks for the channels that match filter, in querySort's order, from offset on and at most
 * limit of them, each with its last messageLimit messages and first memberLimit members.
 */
class QueryChannelsRequest(
    val filter: FilterObject,
    val offset: Int,
    val limit: Int,
    val querySort: QuerySorter<Channel> = QuerySortByField(emptyList()),
    val messageLimit: Int = 0,
) {
    var memberLimit: Int = 1
    var state: Boolean = true
    var watch: Boolean = true
}
