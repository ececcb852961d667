package app.link

import android.net.Uri
import app.content.Space
import app.content.SpaceIdentifier
import apps.AppId
import links.LinkTarget

/**
 * Tells links to the app's own spaces (a path with `spaces/{id}`) and to extensions' micro-apps (a
 * path with `microapps/{appId}`) from other links.
 */
class LinkResolver {

    /** A micro-app's link as its micro-app, any other as a web page. */
    fun resolve(url: String): LinkTarget {
        val segments = Uri.parse(url).pathSegments.orEmpty()
        val appId = segments.getOrNull(segments.indexOf("microapps") + 1)?.takeIf { "microapps" in segments && it.isNotEmpty() }
        return appId?.let { LinkTarget.MicroAppLink(url, AppId(it)) } ?: LinkTarget.Web(url)
    }

    /** The space a link opens, or null for a link the app doesn't show itself. */
    fun resolveSpace(url: String): SpaceIdentifier? {
        val segments = Uri.parse(url).pathSegments.orEmpty()
        val index = segments.indexOf("spaces")
        if (index < 0) return null
        return segments.getOrNull(index + 1)?.takeIf { it.isNotEmpty() }?.let { SpaceIdentifier.Id(Space(it)) }
    }
}
