package datetime

/**
 * A point in time, to the millisecond, as content dates are stored.
 */
data class DueDate(
    val epochMillis: Long,
) {
    val timestamp: Long get() = epochMillis
}
