package app.remote

/**
 * The person's answer to an event's registration, as the backend sends it.
 */
enum class ApiResult {
    GOING,
    NOT_GOING,
    MAYBE,
    UNANSWERED,
    UNKNOWN,
}
