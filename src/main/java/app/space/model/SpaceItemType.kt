package app.space.model

/**
 * The kind of items a space's tab lists; the backend names them the same.
 */
enum class SpaceItemType {
    FEED,
    EVENT,
    POST,
    ARTICLE,
    DOCUMENT,
}
