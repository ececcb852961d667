package api

/**
 * A video attached to a post, as the backend sends it: its id, which may be missing.
 */
data class ApiVideo(val id: String? = null)
