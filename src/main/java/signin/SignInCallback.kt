package signin

import errors.ErrorMessage

/**
 * The outcome of a Microsoft sign-in, once the account is enrolled with the device management.
 */
interface SignInCallback {
    fun onSuccess(token: String, loginHint: String?)

    fun onCancel()

    fun onError(errorMessage: ErrorMessage)
}
