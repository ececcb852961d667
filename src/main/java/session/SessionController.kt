package session

import identity.IdentityProvider

/**
 * The sign-in services as the sign-in flow drives them: the screen that holds them implements
 * this and hands itself to the flow, which starts a service's sign-in for the provider a person
 * picked and hears back through the callbacks it registers.
 */
interface SessionController {

    /** A Microsoft account is signed in on this device. */
    val isSignedIn: Boolean

    /** A Microsoft sign-in is running. */
    val isBusy: Boolean

    /** Signs out of every sign-in service. */
    fun signOut()

    /** Where the services' failures go; null stops them. */
    fun onNavigate(callback: ((SignInError) -> Unit)?)

    fun onNavigateBack()

    /** Where the services' results go; null stops them. */
    fun onRefresh(callback: ((AccountEvent) -> Unit)?)

    /** Starts a Microsoft sign-in for the provider. */
    fun onSelect(provider: IdentityProvider?)

    /** Starts a Google sign-in for the provider. */
    fun onSelectProvider(provider: IdentityProvider?)

    /** Starts an Okta sign-in for the provider. */
    fun onIdentityProvider(identityProvider: IdentityProvider)

    /** Signs the Microsoft account on this device in again, without asking. */
    fun requestMicrosoftAccount()

    /** The last Google sign-in failed. */
    fun hasError(): Boolean
}
