package contentid

import android.net.Uri

/**
 * Reads a web page's link, as a search result gives it, as the address the web page screen opens.
 * A link without a scheme is taken as an https address.
 */
object ContentIdentifierParser {

    fun parse(link: String): String {
        val trimmed = link.trim()
        return if (Uri.parse(trimmed).scheme == null) "https://$trimmed" else trimmed
    }
}
