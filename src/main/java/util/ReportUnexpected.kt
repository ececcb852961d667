package util

import timber.log.Timber

/**
 * Logs a state the code did not expect to meet, without stopping.
 */
fun reportUnexpected(message: String) {
    Timber.w("Unexpected state: %s", message)
}
