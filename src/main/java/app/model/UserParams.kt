package app.model

/**
 * Who connects to the chat: their id, their full name and, when known, their job title.
 */
data class UserParams(
    val id: String,
    val fullName: String,
    val jobTitle: String?,
)
