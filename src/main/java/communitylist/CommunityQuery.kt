package communitylist

/**
 * The text a community list is searched by; null lists them all.
 */
data class CommunityQuery(val value: String?)
