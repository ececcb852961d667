package monitoring

/**
 * An event reported to monitoring: its message, how bad it is, where it comes from, and what
 * went with it.
 */
data class MonitoringEvent(
    val message: String,
    val type: Severity,
    val category: Category,
    val extras: Map<String, Any?> = emptyMap(),
)
