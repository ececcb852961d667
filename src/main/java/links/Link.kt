package links

/**
 * An app directory that a link of the app opens, by its id, with the name it was shown with.
 */
data class Link(val id: String, val name: String? = null)
