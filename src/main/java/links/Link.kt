package links

/**
 * An app directory that a link of the app opens, by its id.
 */
data class Link(val id: String)
