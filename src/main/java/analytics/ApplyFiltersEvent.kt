/*
 * Represents applying search filters as a user-action tracking event whose one property is the
 * total count string. Equality, hash and text form all depend on that count alone.
 */
package analytics

class ApplyFiltersEvent(
    private val totalCount: String
) : TrackingEvent("Android | Search | Filters > Apply Filters", EventType.USER_ACTION) {

    override val properties: Map<String, Any?>
        get() = mapOf("totalCount" to totalCount)

    /**
     * Two instances are equal only when both are this type and their count strings match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApplyFiltersEvent) return false

        if (totalCount != other.totalCount) return false

        return true
    }

    override fun hashCode(): Int {
        return totalCount.hashCode()
    }

    override fun toString(): String {
        return "ApplyFilters(totalCount=$totalCount)"
    }

}
