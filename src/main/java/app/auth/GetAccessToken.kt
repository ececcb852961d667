package app.auth

/**
 * Gives the current access token, or null when no one is signed in.
 */
fun interface GetAccessToken {
    operator fun invoke(): String?
}
