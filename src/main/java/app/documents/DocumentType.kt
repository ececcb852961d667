package app.documents

/**
 * The kind of media a picker offers: any file, images only, or videos only.
 */
enum class DocumentType {
    ALL,
    IMAGES,
    VIDEO,
}
