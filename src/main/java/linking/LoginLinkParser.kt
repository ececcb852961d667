package linking

import android.net.Uri
import identity.LoginLink

/**
 * Reads the one-time code and the organisation from a login link, or gives [fallback] when the
 * link carries no code.
 */
class LoginLinkParser {

    fun parse(uri: Uri, fallback: Any?): Any? {
        val code = uri.getQueryParameter(LinkMatcher.OTP)?.takeIf { it.isNotBlank() } ?: return fallback
        return LoginLink(code, OrganizationIdParser().parse(uri, null) as String?)
    }
}
