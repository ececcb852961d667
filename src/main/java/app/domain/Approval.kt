package app.domain

/**
 * The person's membership of a space, as stored.
 */
data class Approval(val status: ApprovalStatus)
