package app.chat.model

/**
 * The signed-in user's id, or the message saying why it could not be loaded.
 */
sealed class CurrentUserResult {
    data class Success(val userId: String) : CurrentUserResult()

    data class Error(val message: String) : CurrentUserResult()
}
