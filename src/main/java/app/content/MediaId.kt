package app.content

/**
 * The id of a media file.
 */
data class MediaId(val id: String)
