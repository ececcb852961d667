package api

/**
 * What the person may do in a space, as the backend sends it; a missing flag is no.
 */
data class ApiSpacePermissions(
    val isOrganizer: Boolean? = null,
    val isDownloader: Boolean? = null,
    val canManageDownloads: Boolean? = null,
)
