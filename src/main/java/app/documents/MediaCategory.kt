package app.documents

import java.io.Serializable

/**
 * A category of the organisation's media library, where the media picker starts.
 */
data class MediaCategory(
    val id: String,
    val name: String,
) : Serializable
