package app.media

import app.instance.InstanceLocalDataSource
import app.network.HostProvider
import app.upload.UrlResolver
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Resolves a url against a base url, or against the backend's first host when no base is given.
 * A url that can't be resolved is given back as it is.
 */
class InstanceRepositoryImpl(
    @Suppress("unused") private val instanceLocalDataSource: InstanceLocalDataSource,
    private val hostProvider: HostProvider,
) : UrlResolver {
    override fun resolve(url: String, base: String?): String {
        val baseUrl = base ?: hostProvider.items.firstOrNull()?.let { "https://$it/" } ?: return url
        return baseUrl.toHttpUrlOrNull()?.resolve(url)?.toString() ?: url
    }
}
