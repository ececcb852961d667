package app.link

import android.net.Uri
import app.content.Space
import app.content.SpaceIdentifier

/**
 * Tells links to the app's own spaces (a path with `spaces/{id}`) from other links.
 */
class LinkResolver {

    /** The space a link opens, or null for a link the app doesn't show itself. */
    fun resolveSpace(url: String): SpaceIdentifier? {
        val segments = Uri.parse(url).pathSegments.orEmpty()
        val index = segments.indexOf("spaces")
        if (index < 0) return null
        return segments.getOrNull(index + 1)?.takeIf { it.isNotEmpty() }?.let { SpaceIdentifier.Id(Space(it)) }
    }
}
