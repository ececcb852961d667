package app.notifications

/** Which notifications the list shows within its tab: by default every kind. */
enum class FilterState {
    Default,
}
