package app.content

/**
 * A space (or community), named by its id.
 */
data class Space(val id: String)
