package app.chat.model

import domain.QueryResult

/**
 * A person's profile as loaded for the chat, or the message saying why it could not be.
 */
sealed class UserProfileResult : QueryResult {
    data class Success(val profile: ExternalLink) : UserProfileResult()

    data class Error(val message: String) : UserProfileResult()
}
