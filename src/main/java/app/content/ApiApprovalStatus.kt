package app.content

/**
 * Where the person's request to join a space stands.
 */
enum class ApiApprovalStatus {
    NONE,
    PENDING,
    ACCEPTED,
    REJECTED,
}
