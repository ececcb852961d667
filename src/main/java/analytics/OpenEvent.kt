/*
 * Represents a user-action tracking event for opening a search result, carrying its position as a
 * string. Equality, hash and text form depend only on that position.
 */
package analytics

class OpenEvent(
    private val position: String
) : TrackingEvent("Android | Search > Open", EventType.USER_ACTION) {

    override val properties: Map<String, Any?>
        get() = mapOf("position" to position)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OpenEvent) return false

        if (position != other.position) return false

        return true
    }

    override fun hashCode(): Int {
        return position.hashCode()
    }

    override fun toString(): String {
        return "Open(position=$position)"
    }

}
