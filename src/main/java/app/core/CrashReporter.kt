package app.core

import timber.log.Timber

/**
 * Keeps hints for debugging a crash: the call ids of the backend calls still pending. A crash of
 * the process logs them before the handler that was there before takes over.
 */
object CrashReporter {

    @Volatile
    private var pendingCallIds: String? = null

    init {
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            pendingCallIds?.let { Timber.tag("CrashReporter").e("Pending call ids: %s", it) }
            previous?.uncaughtException(thread, throwable)
        }
    }

    /**
     * Null when no call is pending.
     */
    @JvmStatic
    fun setPendingCallIds(callIds: String?) {
        pendingCallIds = callIds
    }
}
