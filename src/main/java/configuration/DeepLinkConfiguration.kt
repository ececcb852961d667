package configuration

/**
 * What a deep link to the app is made from: the link domain, and the apps and pages it opens
 * (on Android, on iOS, elsewhere) with the title and image shown when it is shared.
 */
data class DeepLinkConfiguration(
    val baseUrl: String,
    val androidPackageName: String,
    val androidFallbackLink: String,
    val iosBundleId: String?,
    val iosFallbackLink: String?,
    val socialTitle: String,
    val socialImage: String,
)
