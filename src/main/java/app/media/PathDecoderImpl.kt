package app.media

import android.net.Uri
import app.account.ScreenModel
import app.upload.PathDecoder

/**
 * Builds a document's url from its slug, on the base url of the signed-in organization.
 */
class PathDecoderImpl(
    private val organizationTokenLocalDataSource: ScreenModel,
) : PathDecoder {
    /**
     * Null when no credential is stored, or when the slug or the organization id is blank.
     */
    override fun decode(encoded: String?): String? {
        val cellInfo = organizationTokenLocalDataSource.cell ?: return null
        val orgId = cellInfo.organizationId
        if (encoded.isNullOrBlank() || orgId.isBlank()) {
            return null
        }
        // appendPath encodes each segment, giving <base>/v2/organizations/<orgId>/documents/<slug>.
        return Uri.parse(cellInfo.cellUrl)
            .buildUpon()
            .appendPath("v2")
            .appendPath("organizations")
            .appendPath(orgId)
            .appendPath("documents")
            .appendPath(encoded)
            .build()
            .toString()
    }
}
