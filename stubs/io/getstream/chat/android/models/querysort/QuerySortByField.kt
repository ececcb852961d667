// Stand-in for the Stream chat SDK, which is not served here (see README, "Stand-ins").
package io.getstream.chat.android.models.querysort

/**
 * Sorts by fields named as the API names them ("last_message_at", "name"), each ascending or
 * descending; with no field the order is left as it is.
 */
class QuerySortByField<T : Any> internal constructor(
    /** Field names, each with true for ascending. */
    internal val fields: List<Pair<String, Boolean>>,
) : QuerySorter<T> {

    companion object {
        fun <T : Any> ascByName(fieldName: String): QuerySortByField<T> = QuerySortByField(listOf(fieldName to true))

        fun <T : Any> descByName(fieldName: String): QuerySortByField<T> = QuerySortByField(listOf(fieldName to false))
    }
}
