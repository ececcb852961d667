package identity

/**
 * The kinds of identity provider a person can sign in with. OKTA_SDK signs in through the Okta
 * SDK on the device rather than through the backend's login page.
 */
enum class ProviderType {
    EMAIL,
    MICROSOFT,
    GOOGLE,
    SAML,
    OKTA_SDK,
}
