package app.core

/**
 * Runs a call whose failure only matters as "no result".
 */
object SafeCall {

    /**
     * The block's result, or null when it throws.
     */
    inline fun <T> runOrNull(block: () -> T): T? = try {
        block()
    } catch (e: Exception) {
        null
    }
}
