package datetime

/**
 * A point in time, to the millisecond, as content dates are stored; an event's also has its end.
 */
data class DueDate(
    val epochMillis: Long,
    val endMillis: Long? = null,
) {
    val timestamp: Long get() = epochMillis
}
