package components

/**
 * The top of a post page: the community the post was published in; a tap on it runs [onClick]. Its
 * "more" button, when [onMoreClick] is given, opens the post's menu; a pinned post says so, and so
 * does an answered question; a post shared to other communities says to how many, a tap on it running
 * [onSharedCommunitiesClick].
 */
data class PostHeader(
    val spaceName: String,
    val onClick: (() -> Unit)?,
    val onMoreClick: (() -> Unit)? = null,
    val isPinned: Boolean = false,
    val isAnswered: Boolean = false,
    val sharedCommunityCount: Int = 0,
    val onSharedCommunitiesClick: (() -> Unit)? = null,
)
