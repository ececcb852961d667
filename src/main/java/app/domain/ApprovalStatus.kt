package app.domain

/**
 * Where the person's request to join a space stands, as stored.
 */
enum class ApprovalStatus {
    NONE,
    PENDING,
    ACCEPTED,
    REJECTED,
}
