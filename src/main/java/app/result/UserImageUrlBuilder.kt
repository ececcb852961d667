package app.result

/**
 * Builds the url of a user's profile picture from the user's id.
 */
interface UserImageUrlBuilder {
    fun build(userId: String?): String?
}
