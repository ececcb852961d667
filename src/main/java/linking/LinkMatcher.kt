package linking

import android.content.ContentResolver
import android.content.Intent
import android.net.Uri

/**
 * Tells the links that open the sign-in apart: an organisation link names the organisation to
 * sign in to (…/organizations/{id or slug}, or an organizationId parameter), a login link carries
 * a one-time code (an otp parameter).
 */
object LinkMatcher {

    const val ORGANIZATIONS = "organizations"
    const val ORGANIZATION_ID = "organizationId"
    const val OTP = "otp"

    fun isOrganizationLink(contentResolver: ContentResolver, intent: Intent): Boolean {
        val uri = intent.data ?: return false
        return uri.isHierarchical &&
            (uri.organizationSegment() != null || uri.getQueryParameter(ORGANIZATION_ID) != null)
    }

    fun isLoginLink(contentResolver: ContentResolver, intent: Intent): Boolean {
        val uri = intent.data ?: return false
        return uri.isHierarchical && !uri.getQueryParameter(OTP).isNullOrBlank()
    }

    internal fun Uri.organizationSegment(): String? {
        val segments = pathSegments
        val index = segments.indexOf(ORGANIZATIONS)
        return if (index >= 0) segments.getOrNull(index + 1) else null
    }
}
