package model

/**
 * What the community list is opened for: browsing, picking communities to write in or share to
 * (with the ids already chosen), or nothing to show.
 */
sealed class CommunityListMode {
    object Browse : CommunityListMode()
    object Empty : CommunityListMode()
    data class Writable(val ids: List<String>) : CommunityListMode()
    data class Shareable(val ids: List<String>) : CommunityListMode()
}
