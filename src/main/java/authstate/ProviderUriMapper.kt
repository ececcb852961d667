package authstate

/**
 * The screens of the sign-in flow, in the order a new person meets them, and how it ends.
 */
sealed class ProviderUriMapper {
    /** The welcome screen of a first start. */
    data object Onboarding : ProviderUriMapper()

    /** The privacy policy, accepted once before signing in. */
    data object Policies : ProviderUriMapper()

    /** The choice of how to find one's organisation, or to use a one-time code. */
    data object SignIn : ProviderUriMapper()

    /** The organisation found by its workplace address (slug). */
    data object LoginSsoWorkplace : ProviderUriMapper()

    /** The organisation found by the person's e-mail address. */
    data object LoginSsoMail : ProviderUriMapper()

    /** The organisation's sign-in providers, when it has more than one. */
    data object LoginSsoPickProvider : ProviderUriMapper()

    /** The organisation's SAML sign-in page. */
    data object SamlSignIn : ProviderUriMapper()

    /** The organisations an e-mail address belongs to, when there are several. */
    data object LoginPickOrganization : ProviderUriMapper()

    /** E-mail and password. */
    data object LoginEmail : ProviderUriMapper()

    /** The organisation's terms and conditions, accepted after signing in. */
    data object TermsAndConditions : ProviderUriMapper()

    /** A one-time code made on another signed-in device. */
    data object LoginOtp : ProviderUriMapper()

    sealed class Finished : ProviderUriMapper() {
        /** Signed in. */
        data object Done : Finished()

        /** Left without signing in. */
        data object Cancelled : Finished()
    }
}
