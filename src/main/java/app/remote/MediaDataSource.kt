package app.remote

/**
 * The kind of group a piece of content was posted in, as the backend names it.
 */
enum class MediaDataSource {
    COMMUNITY,
    SPACE,
    UNKNOWN,
}
