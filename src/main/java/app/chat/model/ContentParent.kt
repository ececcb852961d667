package app.chat.model

import java.util.Date

/**
 * A user's record: who they are, their picture and when they were last online.
 */
data class ContentParent(
    val id: String,
    val name: String,
    val lastOnline: Date?,
    val imageUrl: String?,
)
