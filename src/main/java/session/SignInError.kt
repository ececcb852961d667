package session

import identity.ProviderType

/**
 * A sign-in service that could not be used.
 */
sealed class SignInError {

    abstract val type: ProviderType

    data class Cancelled(override val type: ProviderType) : SignInError()

    data class Failure(override val type: ProviderType, val message: String) : SignInError()
}
