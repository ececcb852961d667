package monitoring

/** The part of the app a reported event comes from. */
enum class Category {
    API,
    LOGIN,
}
