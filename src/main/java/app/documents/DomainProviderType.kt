package app.documents

/**
 * Where a document is kept.
 */
enum class DomainProviderType {
    GOOGLE_DRIVE,
    LUM_DRIVE,
    MEDIA,
    MICROSOFT_ONE_DRIVE,
}
