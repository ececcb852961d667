package app.userimage

import android.net.Uri
import app.account.ScreenModel
import app.result.UserImageUrlBuilder

/**
 * Gives {base}/serve/profilepicture/{organizationId}/{userId} on the base url of the signed-in
 * organization, the format of the chat's profile image urls.
 */
class UserImageUrlBuilderImpl(
    private val organizationTokenLocalDataSource: ScreenModel,
) : UserImageUrlBuilder {
    /**
     * Null when no credential is stored, or when the user id or the organization id is blank.
     */
    override fun build(userId: String?): String? {
        val cellInfo = organizationTokenLocalDataSource.cell ?: return null
        val orgId = cellInfo.organizationId
        if (userId.isNullOrBlank() || orgId.isBlank()) {
            return null
        }
        return Uri.parse(cellInfo.cellUrl)
            .buildUpon()
            .appendPath("serve")
            .appendPath("profilepicture")
            .appendPath(orgId)
            .appendPath(userId)
            .build()
            .toString()
    }
}
