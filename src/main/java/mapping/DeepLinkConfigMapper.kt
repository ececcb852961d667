package mapping

import com.calvinor.android.http.model.response.ApiMobileAppConfigurationResponse
import configuration.DeepLinkConfiguration

/**
 * Reads the deep link configuration of one organisation out of the mobile-app configuration.
 */
object DeepLinkConfigMapper {

    /** Null when the response holds no app of [organizationId] with a link domain. */
    fun map(response: ApiMobileAppConfigurationResponse, organizationId: String): DeepLinkConfiguration? =
        response.items.orEmpty()
            .firstOrNull { it.organizationId == organizationId && it.dynamicLinkDomain != null }
            ?.let {
                DeepLinkConfiguration(
                    baseUrl = it.dynamicLinkDomain,
                    androidPackageName = it.packageName,
                    androidFallbackLink = it.fallbackUrl,
                    iosBundleId = it.iosBundleId,
                    iosFallbackLink = it.iosFallbackUrl,
                    socialTitle = it.socialTitle,
                    socialImage = it.socialImageUrl,
                )
            }
}
