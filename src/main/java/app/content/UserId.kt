package app.content

/**
 * The id of a person.
 */
data class UserId(val value: String)
