package monitoring

/**
 * Gives code that isn't injected the monitor that the application installs once it has started.
 * Until then there is no instance, and callers skip their reports.
 */
class ErrorReporting private constructor(private val monitor: ErrorMonitor) {

    fun report(event: Any) {
        monitor.report(event)
    }

    companion object {
        @Volatile
        private var installed: ErrorReporting? = null

        /**
         * Makes [monitor] the one that reports go to, and installs the error handler: an uncaught
         * exception is reported to the monitor, then passed on to the handler that was there
         * before, which ends the process as usual.
         */
        @JvmStatic
        fun install(monitor: ErrorMonitor) {
            val reporting = ErrorReporting(monitor)
            installed = reporting
            val previous = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
                reporting.report(throwable)
                previous?.uncaughtException(thread, throwable)
            }
        }

        @JvmStatic
        fun getInstance(): ErrorReporting? = installed

        @JvmStatic
        fun getMonitor(): ErrorReporting? = installed
    }
}
