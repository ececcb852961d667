package auth

/**
 * What a Microsoft sign-out tells the screen that started it: null when it went through, else why
 * it did not.
 */
interface SignOutCallback {
    fun onMessage(message: String?)
}
