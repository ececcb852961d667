package app.util

/**
 * How long to wait before trying a backend call again.
 */
object RetryDelay {
    private const val MILLIS = 1_000L

    fun millis(): Long = MILLIS
}
