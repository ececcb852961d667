package community

/**
 * What the community list screen is to do next.
 */
data class CommunityListScreenState(val effect: CommunityListEffect)
