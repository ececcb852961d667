package communitylist

/**
 * Which list the community list shows: none yet, all, followed, writable or shareable ones, or a
 * search within one of them.
 */
enum class CommunityListType {
    NONE,
    ALL,
    FOLLOWED,
    WRITABLE,
    SEARCH_ALL,
    SEARCH_FOLLOWED,
    SEARCH_WRITABLE,
    SHAREABLE_ALL,
    SEARCH_SHAREABLE_ALL,
    SHAREABLE_FOLLOWED,
    SEARCH_SHAREABLE_FOLLOWED,
}
