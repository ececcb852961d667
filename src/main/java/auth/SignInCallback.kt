package auth

import errors.ErrorMessage

/**
 * What a Microsoft sign-in tells the screen that started it.
 */
interface SignInCallback {

    /** The account on this device could not be signed in again without asking. */
    fun onMicrosoftError()

    fun onCancelled()

    fun onErrorMessage(errorMessage: ErrorMessage)

    /** Signed in: the account's ID token, and the address it was asked for. */
    fun signInWithIdToken(idToken: String, emailAddress: String?)

    /** Signed in with a token that came without an address. */
    fun onTap(token: String?)

    /** The account on this device is not the one that was signed in. */
    fun onAccountChanged(errorMessage: ErrorMessage)
}
