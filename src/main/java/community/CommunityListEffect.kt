package community

/**
 * What the community list screen does once: report a failure, close (isSuccess when something
 * was done), open the post editor for a community, open a space, or hand back the chosen ids.
 */
sealed class CommunityListEffect {
    data object Failure : CommunityListEffect()
    data class Finished(val isSuccess: Boolean) : CommunityListEffect()
    data class OpenSavePost(val communityId: String) : CommunityListEffect()
    data class OpenSpace(val spaceId: String) : CommunityListEffect()
    data class SelectionDone(val ids: List<String>) : CommunityListEffect()
}
