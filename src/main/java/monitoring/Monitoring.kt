package monitoring

/** The monitoring that reports go to, as the mappers name it: [ErrorReporting.getMonitor]. */
typealias Monitoring = ErrorReporting
