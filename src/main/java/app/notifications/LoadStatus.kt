package app.notifications

/** What the list is loading: nothing, its first pages again, or a next page. */
enum class LoadStatus {
    NONE,
    REFRESHING,
    LOADING_MORE,
}
