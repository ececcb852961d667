package signin

import errors.ErrorMessage

/**
 * The outcome of a Microsoft sign-out.
 */
interface SignOutCallback {
    fun onSuccess()

    fun onError(errorMessage: ErrorMessage)
}
