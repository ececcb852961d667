package app.content

/**
 * The slug of a site, the organisation's part of a space's web address.
 */
data class Avatar(val slug: String)
