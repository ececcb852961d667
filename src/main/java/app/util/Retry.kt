package app.util

import kotlinx.coroutines.delay

/**
 * Runs a suspending block again when it throws, waiting between tries.
 */
object Retry {

    /**
     * The block's result from the first try that returns; after [maxTries] failed tries, the last
     * failure is thrown.
     */
    suspend fun <T> retry(maxTries: Int, delayMillis: Long, block: suspend () -> T): T {
        var tries = 1
        while (true) {
            try {
                return block()
            } catch (e: Exception) {
                if (tries >= maxTries) throw e
            }
            tries++
            delay(delayMillis)
        }
    }
}
