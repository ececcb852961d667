package identity

/**
 * A sign-in link: it carries a one-time code that signs its reader in, and may name the
 * organisation it was made for.
 */
data class LoginLink(
    val code: String,
    val organizationId: String?,
)
