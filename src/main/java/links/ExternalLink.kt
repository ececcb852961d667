package links

/**
 * A link to open outside the page, as the person tapped it.
 */
data class ExternalLink(val url: String)
