package app.chat.model

/**
 * What a chat shows of a person's profile: their e-mail address, the name they show and the
 * address of their picture.
 */
data class ExternalLink(
    val email: String?,
    val displayName: String?,
    val imageUrl: String?,
)
