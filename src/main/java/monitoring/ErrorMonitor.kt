package monitoring

import javax.inject.Inject
import timber.log.Timber

/**
 * Receives monitoring events: errors, responses that failed to parse and upload metrics. Each event
 * is logged through Timber under the "Monitoring" tag; a throwable keeps its stack trace.
 */
class ErrorMonitor @Inject constructor() {

    fun report(event: Any) {
        if (event is Throwable) {
            Timber.tag(TAG).e(event)
        } else {
            Timber.tag(TAG).e(event.toString())
        }
    }

    private companion object {
        const val TAG = "Monitoring"
    }
}
