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
    ;

    /** The icon a file of this kind shows. */
    val icon: Int
        get() = when (this) {
            IMAGE -> com.calvinor.android.R.drawable.ic_document_image
            VIDEO -> com.calvinor.android.R.drawable.ic_document_video
            else -> com.calvinor.android.R.drawable.ic_document_file
        }
}
