package app.content

/**
 * The person's membership of a space: where their request to join it stands.
 */
data class Membership(val status: ApiApprovalStatus)
