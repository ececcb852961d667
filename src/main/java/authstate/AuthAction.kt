package authstate

import identity.IdentityProvider
import identity.LoginLink
import app.account.SessionController

/**
 * What the sign-in screens ask of the sign-in flow.
 */
sealed class AuthAction {

    /** The sign-in opens, for an organisation or with a login link when it was given one. */
    data class Start(val organizationId: String?, val loginLink: LoginLink?) : AuthAction()

    /** The sign-in services of the screen, to start and hear back from. */
    data class Subscribe(val sessionController: SessionController) : AuthAction()

    data object BackPressed : AuthAction()

    /** The screen is gone: its sign-in services are let go. */
    data object New : AuthAction()

    /**
     * The sign-in opened again for an organisation or with a login link; title and message say
     * so to the person.
     */
    data class HandleIntent(
        val signedIn: Boolean,
        val busy: Boolean,
        val title: String,
        val message: String,
        val organizationId: String?,
        val loginLink: LoginLink?,
    ) : AuthAction()

    /** Onboarding done. */
    data object GetStarted : AuthAction()

    data object AcceptPolicies : AuthAction()

    /** Find the organisation by e-mail address. */
    data object UseEmail : AuthAction()

    /** Find the organisation by workplace address. */
    data object UseWorkplace : AuthAction()

    data object UseOneTimeCode : AuthAction()

    data class FindByEmail(val email: String) : AuthAction()

    data class FindByWorkplace(val workplace: String) : AuthAction()

    data class PickOrganization(val organizationId: String) : AuthAction()

    data class PickProvider(val provider: IdentityProvider) : AuthAction()

    data class LoginWithEmail(val email: String, val password: String) : AuthAction()

    /** The SAML page came back to the app with a code. */
    data class SamlCode(val code: String, val state: String?) : AuthAction()

    data class VerifyCode(val code: String) : AuthAction()

    data object AcceptTerms : AuthAction()

    data object DeclineTerms : AuthAction()
}
