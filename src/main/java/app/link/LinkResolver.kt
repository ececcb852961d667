package app.link

import android.net.Uri
import app.content.Space
import app.content.SpaceIdentifier
import app.model.ref.ItemRef
import apps.AppId
import links.LinkTarget
import videodata.VideoIdentifier
import web.WebLink

/**
 * Tells the organisation's links (the app's own `calvinor:` scheme, or a host that [isOrganizationHost])
 * to its posts (`posts/{id}`), spaces and communities (`spaces/{id}`, `communities/{id}`), articles
 * (`content/{id}`), videos (`videos/{id}`, `playlists/{id}/videos/{id}`) and extensions' micro-apps
 * (`microapps/{appId}`) from other links.
 */
class LinkResolver(private val isOrganizationHost: (String) -> Boolean = { false }) {

    /**
     * What a link opens in the app: another page of the organisation is a [WebLink.Page], any
     * other link a web page outside the app ([LinkTarget.Web]).
     */
    fun resolve(url: String): WebLink {
        val uri = Uri.parse(url)
        val segments = if (uri.scheme == SCHEME) listOfNotNull(uri.host) + uri.pathSegments else uri.pathSegments.orEmpty()
        fun after(name: String) = segments.getOrNull(segments.indexOf(name) + 1)?.takeIf { name in segments && it.isNotEmpty() }
        after("microapps")?.let { return LinkTarget.MicroAppLink(url, AppId(it)) }
        if (uri.scheme != SCHEME && uri.host?.let(isOrganizationHost) != true) return LinkTarget.Web(url)
        after("posts")?.let { return WebLink.Post(it) }
        after("videos")?.let { video -> return WebLink.Video(after("playlists")?.let { VideoIdentifier.Playlist(it, video) } ?: VideoIdentifier.Id(video)) }
        after("content")?.let { return WebLink.ContentLink(ItemRef.ById(it)) }
        (after("spaces") ?: after("communities"))?.let { return WebLink.Space(SpaceIdentifier.Id(Space(it))) }
        return if (uri.scheme == SCHEME) LinkTarget.Web(url) else WebLink.Page(url)
    }

    /** The space a link opens, or null for a link the app doesn't show itself. */
    fun resolveSpace(url: String): SpaceIdentifier? = (resolve(url) as? WebLink.Space)?.space

    private companion object {
        const val SCHEME = "calvinor"
    }
}
