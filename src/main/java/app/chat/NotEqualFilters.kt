package app.chat

import io.getstream.chat.android.models.FilterObject
import io.getstream.chat.android.models.Filters
import io.getstream.chat.android.models.NeutralFilterObject

/**
 * Builds a [FilterObject] excluding each of the given values of a field.
 */
object NotEqualFilters {
    /**
     * A single value still yields an and with one condition.
     */
    fun Filters.notEqualFilter(fieldName: String, vararg values: Any): FilterObject {
        return buildNotEqualFilter(fieldName, *values)
    }

    private fun Filters.buildNotEqualFilter(fieldName: String, vararg values: Any): FilterObject {
        // With no values the neutral filter matches everything. For example, ("type", "a", "b")
        // gives and(ne(type, a), ne(type, b)), so type is neither a nor b.
        return when (values.size) {
            // Include all values. This is the same as not having this filter
            0 -> NeutralFilterObject
            // Exclude each of the specified values: fieldName NOT IN (value1, value2, ...)
            else -> {
                Filters.and(
                    *values
                        .map {
                            Filters.ne(
                                fieldName = fieldName,
                                value = it
                            )
                        }
                        .toTypedArray()
                )
            }
        }
    }
}
