package db

/**
 * The kind of media a folder view shows; DEFAULT when nothing narrower is set.
 */
enum class MediaType {
    DEFAULT,
}
