// Stand-in for the Stream chat SDK, which is not served here (see README, "Stand-ins").
package io.getstream.chat.android.client.query

import io.getstream.chat.android.models.Channel
import io.getstream.chat.android.models.FilterObject
import io.getstream.chat.android.models.querysort.QuerySorter

/** A channel query, by its filter and order. */
data class QueryChannelsSpec(val filter: FilterObject, val querySort: QuerySorter<Channel>)
