package monitoring

/**
 * A failure to report to monitoring: what failed, how bad it is, where, and what went with it.
 */
data class ExceptionEvent(
    val name: String,
    val severity: Severity,
    val category: Category,
    val metadata: Map<String, Any?> = emptyMap(),
)
