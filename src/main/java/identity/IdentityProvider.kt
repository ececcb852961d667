package identity

/**
 * One way to sign in to an organisation. clientId is the provider's application id (Microsoft,
 * Google), loginUrl the page a SAML sign-in starts on, oktaConfiguration is set for Okta only.
 */
data class IdentityProvider(
    val id: String,
    val name: String?,
    val type: ProviderType,
    val clientId: String?,
    val loginUrl: String,
    val oktaConfiguration: OktaConfiguration?,
) {
    /** What the Okta SDK needs to sign in to the organisation's Okta tenant. */
    data class OktaConfiguration(
        val issuer: String,
        val clientId: String,
        val redirectUri: String,
    )
}
