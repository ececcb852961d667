// Stand-in for the Stream chat SDK, which is not served here (see README, "Stand-ins").
package io.getstream.chat.android.models

object Filters {
    fun eq(fieldName: String, value: Any): FilterObject = EqualsFilterObject(fieldName, value)

    fun ne(fieldName: String, value: Any): FilterObject = NotEqualsFilterObject(fieldName, value)

    fun <T : Any> `in`(fieldName: String, values: List<T>): FilterObject = InFilterObject(fieldName, values.toSet())

    fun autocomplete(fieldName: String, value: String): FilterObject = AutocompleteFilterObject(fieldName, value)

    fun and(vararg filters: FilterObject): FilterObject = AndFilterObject(filters.toSet())

    fun or(vararg filters: FilterObject): FilterObject = OrFilterObject(filters.toSet())
}
