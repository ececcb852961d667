package app.feed

/**
 * A filter of a space's feed as its filter options show it; posts and pinned posts make one group.
 */
sealed class FeedFilterOption {
    sealed class PostGroup : FeedFilterOption() {
        object Post : PostGroup()
        object PostPinned : PostGroup()
    }

    object Article : FeedFilterOption()
    object Event : FeedFilterOption()
}
