package app.chat

import java.util.Date

/**
 * A snapshot of a user: who they are, their picture and when they were last online.
 */
data class UserSnapshot(
    val id: String,
    val name: String,
    val lastOnline: Date?,
    val imageUrl: String?,
)
