package community

/**
 * What the community list was opened for: browsing, picking where to post, or picking where to
 * share.
 */
enum class CommunityListSource {
    BROWSE,
    WRITE,
    SHARE,
}
