/*
 * Represents a user-action tracking event for loading more search results, carrying the item count
 * shown before the load as a string. Equality, hash and text form depend only on that count.
 */
package analytics

class LoadMoreEvent(
    private val previousItemCount: String
) : TrackingEvent("Android | Search > Load More", EventType.USER_ACTION) {

    override val properties: Map<String, Any?>
        get() = mapOf("previousItemCount" to previousItemCount)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoadMoreEvent) return false

        // An equal count is enough to make two instances equal.
        if (previousItemCount != other.previousItemCount) return false

        return true
    }

    override fun hashCode(): Int {
        return previousItemCount.hashCode()
    }

    override fun toString(): String {
        return "LoadMore(previousItemCount=$previousItemCount)"
    }

}
