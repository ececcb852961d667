package app.feed.api

/**
 * The kinds of a space's feed the backend lists, as it names them.
 */
enum class ApiFeedType {
    POST,
    FEED,
    ARTICLE,
    EVENT,
    POST_ALL,
}
