package api

import app.remote.Link

/**
 * An article attached to a post, as the backend sends it. Every field may be missing.
 */
data class ApiEventBase(
    val id: String? = null,
    val title: String? = null,
    val description: String? = null,
    val site: Link? = null,
    val image: String? = null,
    val croppedImageUrl: String? = null,
    val url: String? = null,
)
