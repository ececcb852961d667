// Stand-in for the Stream chat SDK, which is not served here (see README, "Stand-ins").
package io.getstream.chat.android.models

/** A condition on the fields of channels or users, built with [Filters]. */
sealed class FilterObject

data class AndFilterObject(val filterObjects: Set<FilterObject>) : FilterObject()

data class OrFilterObject(val filterObjects: Set<FilterObject>) : FilterObject()

data class EqualsFilterObject(val fieldName: String, val value: Any) : FilterObject()

data class NotEqualsFilterObject(val fieldName: String, val value: Any) : FilterObject()

data class InFilterObject(val fieldName: String, val values: Set<Any>) : FilterObject()

/** Matches a field with a word that starts with value, whatever the case. */
data class AutocompleteFilterObject(val fieldName: String, val value: String) : FilterObject()

/** Matches everything. */
object NeutralFilterObject : FilterObject()
