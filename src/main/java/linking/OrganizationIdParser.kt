package linking

import android.net.Uri
import linking.LinkMatcher.organizationSegment

/**
 * Reads the organisation id (or slug) from an organisation link, or gives [fallback] when the
 * link names none.
 */
class OrganizationIdParser {

    fun parse(uri: Uri, fallback: Any?): Any? =
        uri.organizationSegment() ?: uri.getQueryParameter(LinkMatcher.ORGANIZATION_ID) ?: fallback
}
