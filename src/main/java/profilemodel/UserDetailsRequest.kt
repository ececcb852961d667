package profilemodel

/**
 * Which user's profile to load, in which organization.
 */
data class UserDetailsRequest(
    val userId: String,
    val organizationId: String,
)
