// Stand-in for the Stream chat SDK, which is not served here (see README, "Stand-ins").
package io.getstream.chat.android.models.querysort

/** The order in which a query gives back channels or users. */
interface QuerySorter<T : Any>
