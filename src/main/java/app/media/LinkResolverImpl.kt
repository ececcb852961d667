package app.media

import app.network.ApiClient
import app.upload.LinkResolver
import com.calvinor.android.http.model.ApiLink

/**
 * Looks up a web address's preview on the backend (v1/misc/urlinfo). An address the backend has no
 * preview for, or a failed call, gives null: no link found.
 */
class LinkResolverImpl(private val apiClient: ApiClient) : LinkResolver {
    override fun findLink(linkId: String): ApiLink? =
        runCatching { apiClient.getUrlInfo(linkId).value?.link }.getOrNull()
}
