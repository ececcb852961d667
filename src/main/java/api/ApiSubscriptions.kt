package api

/**
 * A space's subscriptions as the backend counts them: all, and those still active.
 */
data class ApiSubscriptions(
    val totalCount: Int? = null,
    val activeCount: Int? = null,
)
