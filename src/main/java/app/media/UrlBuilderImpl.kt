package app.media

import app.account.AccountScreen
import app.instance.InstanceLocalDataSource
import app.network.HostProvider
import app.upload.UrlBuilder
import app.url.QueryParameters
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Builds urls on the base url of the owner's organization, or on the backend's first host while
 * no owner is signed in.
 */
class UrlBuilderImpl(
    private val ownerLocalDataSource: AccountScreen,
    @Suppress("unused") private val instanceLocalDataSource: InstanceLocalDataSource,
    private val hostProvider: HostProvider,
) : UrlBuilder {

    /**
     * "docs" and "report.pdf" give "docs/report.pdf".
     */
    override fun buildPath(parentLen: String, exception: String): String =
        parentLen.trimEnd('/') + "/" + exception.trimStart('/')

    /**
     * The resource's path on the base url, with the platform and then each query parameter added
     * as query values; null without a base url.
     */
    override fun buildUrl(decodedResource: String, platform: String?, qs: QueryParameters?): String? {
        val baseUrl = ownerLocalDataSource.state?.tenant?.cellUrl
            ?: hostProvider.items.firstOrNull()?.let { "https://$it/" }
            ?: return null
        val builder = baseUrl.toHttpUrlOrNull()?.newBuilder() ?: return null
        builder.addPathSegments(decodedResource.trimStart('/'))
        if (platform != null) {
            builder.addQueryParameter("platform", platform)
        }
        qs?.values?.forEach { (name, value) -> builder.addQueryParameter(name, value) }
        return builder.build().toString()
    }
}
