package feed

/** The sections that the home screen opens as a second level page. */
enum class FeedType {
    APP_DIRECTORIES,
}
