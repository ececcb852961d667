package domain

/**
 * A person as a screen contract starts from: their id, the name they show and their picture, if
 * known.
 */
data class FilterState(
    val id: String,
    val name: String,
    val image: String?,
)
