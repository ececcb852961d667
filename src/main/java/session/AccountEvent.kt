package session

import com.google.android.gms.common.api.Status
import identity.IdentityProvider
import identity.ProviderType

/**
 * What a sign-in service (Microsoft, Google, Okta) reports back to the sign-in flow.
 */
sealed class AccountEvent {

    /** The person left the service's sign-in. */
    data class Cancelled(val type: ProviderType) : AccountEvent()

    /** The service signed the person in; the token is exchanged with the backend for its own. */
    data class Token(val identityProvider: IdentityProvider, val token: String) : AccountEvent()

    /** The service failed, with its status and exception when it gave them. */
    data class Error(
        val type: ProviderType,
        val message: String,
        val status: Status?,
        val exception: Throwable?,
    ) : AccountEvent()

    /** A message to show to the person. */
    data class Message(val type: ProviderType, val message: String) : AccountEvent()
}
