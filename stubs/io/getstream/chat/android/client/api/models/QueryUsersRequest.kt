// Stand-in for the Stream chat SDK, which is not served here (see README, "Stand-ins").
package io.getstream.chat.android.client.api.models

import io.getstream.chat.android.models.FilterObject
import io.getstream.chat.android.models.User
import io.getstream.chat.android.models.querysort.QuerySorter

/** Asks for the users that match filter, in querySort's order, from offset on and at most limit of them. */
class QueryUsersRequest(
    val filter: FilterObject,
    val offset: Int,
    val limit: Int,
    val querySort: QuerySorter<User>,
)
