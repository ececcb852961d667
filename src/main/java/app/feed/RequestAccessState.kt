package app.feed

/**
 * Where the person's request to join a closed community stands: not asked, or asked and waiting
 * for the community's answer.
 */
enum class RequestAccessState {
    NOT_REQUESTED,
    REQUEST_PENDING;

    companion object {
        /** None for an open community, which one joins by following it. */
        fun of(isOpen: Boolean, isPending: Boolean): RequestAccessState? = when {
            isOpen -> null
            isPending -> REQUEST_PENDING
            else -> NOT_REQUESTED
        }
    }
}
