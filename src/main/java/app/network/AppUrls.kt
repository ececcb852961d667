/*
 * Classifies URIs against a caller-supplied list of platform hosts, recognises serve and permalink
 * paths, and reduces URL strings to a normalized path so two links can be compared as the same
 * resource. Host checks use exact string equality against the list, and normalization depends on
 * those checks through the host provider's items.
 */
package app.network

import android.net.Uri
import okhttp3.HttpUrl

fun Uri.isPlatformUri(calviNorHosts: List<String>) =
    hasPlatformHost(calviNorHosts) && !isServeUrl()

fun Uri.hasPlatformHost(calviNorHosts: List<String>) =
    host?.let { calviNorHosts.containsHost(it) } == true

fun HttpUrl.isPlatformUrl(calviNorHosts: List<String>) =
    calviNorHosts.containsHost(host)

/**
 * Exact, case-sensitive match only, so a subdomain of a listed host does not count.
 */
private fun List<String>.containsHost(host: String) = contains(host)

fun Uri.isServeUrl(): Boolean {
    // Matches "/serve/" anywhere in the full string, including the query or fragment.
    return toString().contains("/serve/")
}

/**
 * Example: /v2/organizations/o1/medias/m1/permalink has six segments, with "medias" third from the
 * end, "organizations" fifth and "v2" sixth, so it returns true.
 */
fun Uri.isPermalinkServe(): Boolean {
    val components = this.pathSegments

    if (components.isEmpty()) {
        return false
    }

    // format <host>/serve/...
    if (components[0] == "serve") {
        return true
    }

    // Is last path segment equal to "permalink"
    if (lastPathSegment != "permalink") {
        return false
    }

    // format <host>/v2/organizations/<organizationId>/medias/<id>/permalink
    // format <host>/v2/organizations/<organizationId>/documents/<id>/permalink
    if (components.size < 6) {
        return false
    }

    if ((components[components.size - 3] != "documents") && (components[components.size - 3] != "medias")) {
        return false
    }

    if (components[components.size - 5] != "organizations") {
        return false
    }

    // is `/v2/`
    return components[components.size - 6] == "v2"
}


/**
 * Uses a fixed host list, independent of any host provider.
 */
fun Uri.isKnownHost() = this.host in listOf("client-app.example", "links-a.example", "links-b.example", "links-c.example")

fun String.isSameResource(hostProvider: HostProvider, other: String?): Boolean {
    // A null other never equals a normalized string, so it yields false.
    return this.normalizeUrl(hostProvider) == other?.normalizeUrl(hostProvider)
}

fun String.normalizeUrl(hostProvider: HostProvider): String {
    // Drops the query; on a known host, a trailing "a" segment is removed together with the segment before it
    val clearedUrl = this.stripQueryParams()
    val uri = Uri.parse(clearedUrl)
    val containsPlatformHost = uri.hasPlatformHost(hostProvider.items)

    val pathSegments = uri.pathSegments.toMutableList()
    if (containsPlatformHost && pathSegments.lastOrNull() == "a") {
        pathSegments.removeAt(pathSegments.lastIndex)
        pathSegments.removeAt(pathSegments.lastIndex)
    }
    return pathSegments.joinToString(separator = "/")
}

fun String.stripQueryParams(): String {
    return Uri.parse(this).buildUpon().clearQuery().build().toString()
}
