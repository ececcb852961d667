package app.documents

/**
 * Which documents a picker offers: all of them, only images or only videos.
 */
enum class DocumentType {
    ALL,
    IMAGES,
    VIDEO,
}
