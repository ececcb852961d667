/*
 * Turns a media path into a permalink under the stored cell's base URL and organization id, or
 * returns null when the cell, the path or the organization id is missing.
 */
package app.media

import android.net.Uri
import app.account.ScreenModel
import app.upload.PathEncoder

/**
 * Builds the permalink of a media from the organization's base URL and id.
 */
class PermalinkBuilder(
    private val organizationTokenLocalDataSource: ScreenModel,
) : PathEncoder {
    override fun encode(path: String?): String? {
        val cellInfo =
            organizationTokenLocalDataSource.getCell()
                ?: return null

        val baseUrl =
            Uri.parse(cellInfo.cellUrl)

        val orgId =
            cellInfo.organizationId

        if (path.isNullOrBlank() || orgId.isBlank()) {
            return null
        }

        // For base B, org "o1" and path "p", this gives B/v2/organizations/o1/medias/p/permalink.
        // appendPath encodes each segment, so slashes inside the path are escaped rather than
        // splitting it.
        return baseUrl
            .buildUpon()
            .appendPath("v2")
            .appendPath("organizations")
            .appendPath(orgId)
            .appendPath("medias")
            .appendPath(path)
            .appendPath("permalink")
            .build()
            .toString()
    }
}
