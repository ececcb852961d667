package files

/**
 * The kind of a file, as the app tells files apart (by icon and by how it opens them).
 */
enum class FileType {
    ARCHIVE,
    AUDIO,
    DOCUMENT,
    DRAWING,
    EXCEL,
    FILE,
    IMAGE,
    PDF,
    POWERPOINT,
    SHEET,
    SLIDE,
    PRESENTATION,
    VIDEO,
    WORD,
}
