package app.content

/**
 * A space's slug, the last part of its web address.
 */
data class ClientConfig(val slug: String)
