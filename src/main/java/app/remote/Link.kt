package app.remote

import kotlinx.serialization.Serializable

/**
 * A person, site or group as the backend links to it. Every field may be missing.
 */
@Serializable
data class Link(
    val id: String? = null,
    val name: String? = null,
    val avatarUrl: String? = null,
)
