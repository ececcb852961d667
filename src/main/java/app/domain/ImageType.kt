package app.domain

/**
 * How a space's picture is stored: as a small image or as a cover.
 */
enum class ImageType {
    SMALL,
    COVER,
}
