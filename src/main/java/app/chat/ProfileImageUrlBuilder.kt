package app.chat

import android.net.Uri
import app.account.ScreenModel
import app.screen.contract.StringTransformer
import v91.v_2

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
        val chatTokenSession = tokenLocalDataSource.params ?: return null

        val uri = Uri.parse(chatTokenSession.url)
        val host = uri.host ?: return null

        // A session URL without a scheme falls back to https.
        return v_2.a_2()
            .u(uri.scheme ?: "https")
            .j(host)
            .c("serve")
            .c("profilepicture")
            .c(chatTokenSession.organizationId)
            .c(userId)
            .f()
            .toString()
    }
}
