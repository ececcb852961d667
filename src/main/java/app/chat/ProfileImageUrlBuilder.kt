package app.chat

import android.net.Uri
import app.account.ScreenModel
import app.screen.contract.StringTransformer
import okhttp3.HttpUrl

/**
 * Converts a User ID into a Profile Picture URL
 *
 * The format of the image URL is the following:
 *
 * {scheme}://{host}/serve/profilepicture/{organizationId}/{userId}
 */
class ProfileImageUrlBuilder(
    private val tokenLocalDataSource: ScreenModel,
) : StringTransformer {
    override fun transform(userId: String): String? {
        // A missing session or a session URL without a host gives null, so callers get no avatar
        // URL rather than a malformed one.
        val chatTokenSession = tokenLocalDataSource.cell ?: return null

        val uri = Uri.parse(chatTokenSession.cellUrl)
        val host = uri.host ?: return null

        // A session URL without a scheme falls back to https.
        return HttpUrl.Builder()
            .scheme(uri.scheme ?: "https")
            .host(host)
            .addPathSegment("serve")
            .addPathSegment("profilepicture")
            .addPathSegment(chatTokenSession.organizationId)
            .addPathSegment(userId)
            .build()
            .toString()
    }
}
