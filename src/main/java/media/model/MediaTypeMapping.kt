/*
 * Translates MIME information into FileFormat values and FileFormat values into the FileType enum.
 * toFileFormat pairs the type with the subtype and hands the pair to fromMimePair, a two-level
 * when that checks the outer type first and the subtype second. An unlisted audio, image or video
 * subtype stays in its own family with a null extension. An unknown application subtype, or any
 * other outer type, becomes FileFormat.File. toFileType then maps each format class to one enum
 * value, so chaining the two gives the FileType of a MIME pair.
 */
package media.model

import app.documents.FileFormat
import domain.MimeInfo
import files.FileType

/**
 * The when has no else branch, so every FileFormat subclass must have its own is-branch; adding a
 * subclass stops this from compiling until a branch is added. Each subclass maps to the FileType
 * of the same name, so related families stay apart: application/vnd.google-apps.spreadsheet gives
 * Sheet and then SHEET, while the xlsx subtype gives Excel and then EXCEL. Likewise
 * application/rtf and vnd.google-apps.document both end as DOCUMENT, but they differ in
 * isDownloadable.
 */
fun FileFormat.toFileType(): FileType = when (this) {
    is FileFormat.Archive -> FileType.ARCHIVE
    is FileFormat.Audio -> FileType.AUDIO
    is FileFormat.Document -> FileType.DOCUMENT
    is FileFormat.Drawing -> FileType.DRAWING
    is FileFormat.Excel -> FileType.EXCEL
    is FileFormat.File -> FileType.FILE
    is FileFormat.Image -> FileType.IMAGE
    is FileFormat.Pdf -> FileType.PDF
    is FileFormat.PowerPoint -> FileType.POWERPOINT
    is FileFormat.Sheet -> FileType.SHEET
    is FileFormat.Slide -> FileType.SLIDE
    is FileFormat.Presentation -> FileType.PRESENTATION
    is FileFormat.Video -> FileType.VIDEO
    is FileFormat.Word -> FileType.WORD
}

/**
 * Never fails: every pair maps to some FileFormat. Matching is exact and case-sensitive, first on
 * the outer type, then on the subtype, so "image/jpeg" gives ImageFormat(isDownloadable = true,
 * extension = "jpg") while "image/JPEG" falls to the image fallback with extension null.
 */
fun MimeInfo.toFileFormat(): FileFormat {
    // Type and subtype are compared as they are, with no trimming or parameter stripping, so a
    // subtype carrying extra text matches no branch and falls back. Examples: audio/x-unknown
    // gives Audio(isDownloadable = true, extension = null), and text/plain gives
    // File(isDownloadable = true, extension = null), because "text" has no branch of its own.
    // Every fallback is downloadable even though it has no extension, so callers that need a file
    // suffix must handle a null extension on a downloadable format.
    val outerType = type
    // The outer type decides the family before the subtype is read. The subtype "mp4" gives Audio
    // with extension "mp4a" under audio, but Video with extension "mp4" under video. "ogg" gives
    // "ogg" for audio and "ogv" for video, and "3gpp" gives "3gp" under both. Several subtypes
    // share an extension: image/png and image/x-png both give "png", application/x-rar-compressed
    // and application/x-rar both give "rar", and image/pjpeg gives "pjpg" rather than the "jpg"
    // that jpeg gets.
    val subType = subtype
    // Within application, the subtype alone picks the family. vnd.oasis.opendocument.spreadsheet
    // gives Excel("ods"), but the presentation variant gives Presentation("odp") rather than
    // PowerPoint, and the text variant gives Document("odt") rather than Word. Macro-enabled
    // Office subtypes keep their family and take the m-suffixed extension, such as docm, xlsm,
    // pptm or xlam. java-archive is treated as an Archive ("jar") alongside zip and rar, and pdf
    // is the only subtype that gives Pdf.
    val outerPair = outerType to subType
    // Only the application/vnd.google-apps.* entries are non-editable, and all of them have a null
    // extension, e.g. application/vnd.google-apps.spreadsheet gives SheetFormat(isDownloadable = false,
    // extension = null).
    return fromMimePair(outerPair)
}

/* Inner switch over the outer media type, then a subtype switch. */
private fun fromMimePair(pair: Pair<String, String>): FileFormat =
    when (pair.first) {
        "audio" -> when (pair.second) {
            "mp4" -> FileFormat.Audio(isDownloadable = true, extension = "mp4a")
            "ogg" -> FileFormat.Audio(isDownloadable = true, extension = "ogg")
            "wav" -> FileFormat.Audio(isDownloadable = true, extension = "wav")
            "3gpp" -> FileFormat.Audio(isDownloadable = true, extension = "3gp")
            "flac" -> FileFormat.Audio(isDownloadable = true, extension = "flac")
            "mpeg" -> FileFormat.Audio(isDownloadable = true, extension = "mp3")
            "webm" -> FileFormat.Audio(isDownloadable = true, extension = "weba")
            "3gpp2" -> FileFormat.Audio(isDownloadable = true, extension = "3g2")
            "x-aac" -> FileFormat.Audio(isDownloadable = true, extension = "aac")
            else -> FileFormat.Audio(isDownloadable = true, extension = null)
        }

        "image" -> when (pair.second) {
            "svg+xml" -> FileFormat.Image(isDownloadable = true, extension = "svg")
            "gif" -> FileFormat.Image(isDownloadable = true, extension = "gif")
            "png" -> FileFormat.Image(isDownloadable = true, extension = "png")
            "avif" -> FileFormat.Image(isDownloadable = true, extension = "avif")
            "heic" -> FileFormat.Image(isDownloadable = true, extension = "heic")
            "heif" -> FileFormat.Image(isDownloadable = true, extension = "heif")
            "jpeg" -> FileFormat.Image(isDownloadable = true, extension = "jpg")
            "tiff" -> FileFormat.Image(isDownloadable = true, extension = "tif")
            "webp" -> FileFormat.Image(isDownloadable = true, extension = "webp")
            "pjpeg" -> FileFormat.Image(isDownloadable = true, extension = "pjpg")
            "x-png" -> FileFormat.Image(isDownloadable = true, extension = "png")
            else -> FileFormat.Image(isDownloadable = true, extension = null)
        }

        "video" -> when (pair.second) {
            "x-matroska" -> FileFormat.Video(isDownloadable = true, extension = "mkv")
            "x-ms-wmv" -> FileFormat.Video(isDownloadable = true, extension = "wmv")
            "mp4" -> FileFormat.Video(isDownloadable = true, extension = "mp4")
            "ogg" -> FileFormat.Video(isDownloadable = true, extension = "ogv")
            "3gpp" -> FileFormat.Video(isDownloadable = true, extension = "3gp")
            "h263" -> FileFormat.Video(isDownloadable = true, extension = "h263")
            "h264" -> FileFormat.Video(isDownloadable = true, extension = "h264")
            "mpeg" -> FileFormat.Video(isDownloadable = true, extension = "mpeg")
            "webm" -> FileFormat.Video(isDownloadable = true, extension = "webm")
            "3gpp2" -> FileFormat.Video(isDownloadable = true, extension = "3g2")
            "x-msvideo" -> FileFormat.Video(isDownloadable = true, extension = "avi")
            "quicktime" -> FileFormat.Video(isDownloadable = true, extension = "mov")
            else -> FileFormat.Video(isDownloadable = true, extension = null)
        }

        "application" -> when (pair.second) {
            "vnd.google-apps.presentation" -> FileFormat.Slide(isDownloadable = false, extension = null)
            "vnd.openxmlformats-officedocument.presentationml.presentation" ->
                FileFormat.PowerPoint(isDownloadable = true, extension = "pptx")
            "vnd.ms-powerpoint.slideshow.macroenabled.12" ->
                FileFormat.PowerPoint(isDownloadable = true, extension = "ppsm")
            "vnd.ms-word.document.macroenabled.12" ->
                FileFormat.Word(isDownloadable = true, extension = "docm")
            "vnd.oasis.opendocument.spreadsheet" ->
                FileFormat.Excel(isDownloadable = true, extension = "ods")
            "vnd.google-apps.document" ->
                FileFormat.Document(isDownloadable = false, extension = null)
            "vnd.oasis.opendocument.presentation" ->
                FileFormat.Presentation(isDownloadable = true, extension = "odp")
            "vnd.ms-powerpoint.template.macroenabled.12" ->
                FileFormat.PowerPoint(isDownloadable = true, extension = "potm")
            "msword" ->
                FileFormat.Word(isDownloadable = true, extension = "doc")
            "vnd.ms-excel.addin.macroenabled.12" ->
                FileFormat.Excel(isDownloadable = true, extension = "xlam")
            "vnd.google-apps.drawing" ->
                FileFormat.Drawing(isDownloadable = false, extension = null)
            "vnd.google-apps.audio" ->
                FileFormat.Audio(isDownloadable = false, extension = null)
            "vnd.google-apps.photo" ->
                FileFormat.Image(isDownloadable = false, extension = null)
            "vnd.google-apps.video" ->
                FileFormat.Video(isDownloadable = false, extension = null)
            "vnd.openxmlformats-officedocument.wordprocessingml.document" ->
                FileFormat.Word(isDownloadable = true, extension = "docx")
            "vnd.ms-excel" ->
                FileFormat.Excel(isDownloadable = true, extension = "xls")
            "vnd.ms-excel.sheet.macroenabled.12" ->
                FileFormat.Excel(isDownloadable = true, extension = "xlsm")
            "vnd.openxmlformats-officedocument.presentationml.slideshow" ->
                FileFormat.PowerPoint(isDownloadable = true, extension = "ppsx")
            "vnd.ms-powerpoint.presentation.macroenabled.12" ->
                FileFormat.PowerPoint(isDownloadable = true, extension = "pptm")
            "vnd.openxmlformats-officedocument.presentationml.template" ->
                FileFormat.PowerPoint(isDownloadable = true, extension = "potx")
            "vnd.ms-powerpoint.addin.macroenabled.12" ->
                FileFormat.PowerPoint(isDownloadable = true, extension = "ppam")
            "x-rar-compressed" ->
                FileFormat.Archive(isDownloadable = true, extension = "rar")
            "pdf" ->
                FileFormat.Pdf(isDownloadable = true, extension = "pdf")
            "rtf" ->
                FileFormat.Document(isDownloadable = true, extension = "rtf")
            "zip" ->
                FileFormat.Archive(isDownloadable = true, extension = "zip")
            "x-rar" ->
                FileFormat.Archive(isDownloadable = true, extension = "rar")
            "vnd.ms-powerpoint" ->
                FileFormat.PowerPoint(isDownloadable = true, extension = "ppt")
            "vnd.google-apps.spreadsheet" ->
                FileFormat.Sheet(isDownloadable = false, extension = null)
            "vnd.openxmlformats-officedocument.spreadsheetml.template" ->
                FileFormat.Excel(isDownloadable = true, extension = "xltx")
            "vnd.openxmlformats-officedocument.spreadsheetml.sheet" ->
                FileFormat.Excel(isDownloadable = true, extension = "xlsx")
            "vnd.oasis.opendocument.text" ->
                FileFormat.Document(isDownloadable = true, extension = "odt")
            "vnd.ms-word.template.macroenabled.12" ->
                FileFormat.Word(isDownloadable = true, extension = "dotm")
            "vnd.ms-excel.template.macroenabled.12" ->
                FileFormat.Excel(isDownloadable = true, extension = "xltm")
            "vnd.ms-excel.sheet.binary.macroenabled.12" ->
                FileFormat.Excel(isDownloadable = true, extension = "xlsb")
            "vnd.openxmlformats-officedocument.wordprocessingml.template" ->
                FileFormat.Word(isDownloadable = true, extension = "dotx")
            "java-archive" ->
                FileFormat.Archive(isDownloadable = true, extension = "jar")
            else -> FileFormat.File(isDownloadable = true, extension = null)
        }

        else -> FileFormat.File(isDownloadable = true, extension = null)
    }
