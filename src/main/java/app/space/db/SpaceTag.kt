package app.space.db

/**
 * One dbSpaceTag row: a tag (a title of the space) it is found by.
 */
data class SpaceTag(
    val space_id: String,
    val space_tag: String,
)
