package app.content

/**
 * The kinds of content a space's feed can be filtered to.
 */
enum class FeedFilter {
    POST,
    POST_PINNED,
    ARTICLE,
    EVENT,
}
