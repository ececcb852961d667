package media.model

import app.documents.FileFormat
import domain.MimeInfo
import files.FileType

/**
 * The when has no else branch, so adding a FileFormat subtype fails to compile until it gets a
 * FileType here.
 */
fun FileFormat.toFileType(): FileType = when (this) {
    is FileFormat.ArchiveFormat -> FileType.ARCHIVE
    is FileFormat.AudioFormat -> FileType.AUDIO
    is FileFormat.DocumentFormat -> FileType.DOCUMENT
    is FileFormat.DrawingFormat -> FileType.DRAWING
    is FileFormat.ExcelFormat -> FileType.EXCEL
    is FileFormat.PlainFileFormat -> FileType.FILE
    is FileFormat.ImageFormat -> FileType.IMAGE
    is FileFormat.PdfFormat -> FileType.PDF
    is FileFormat.PowerPointFormat -> FileType.POWERPOINT
    is FileFormat.SheetFormat -> FileType.SHEET
    is FileFormat.SlideFormat -> FileType.SLIDE
    is FileFormat.PresentationFormat -> FileType.PRESENTATION
    is FileFormat.VideoFormat -> FileType.VIDEO
    is FileFormat.WordFormat -> FileType.WORD
}

/**
 * Never fails: every pair maps to some FileFormat. Matching is exact and case-sensitive, first on
 * the outer type, then on the subtype, so "image/jpeg" gives ImageFormat(editable = true,
 * extension = "jpg") while "image/JPEG" falls to the image fallback with extension null.
 */
fun MimeInfo.toFileFormat(): FileFormat {
    // An unknown audio, image or video subtype keeps its family with extension null; an unknown
    // application subtype, or any other outer type, becomes an editable PlainFileFormat with
    // extension null.
    val outerType = type
    // The extension is not always the subtype, and it depends on the outer type: audio/mpeg gives
    // "mp3" but video/mpeg gives "mpeg", and audio/ogg gives "ogg" while video/ogg gives "ogv".
    val subType = subtype
    // Several subtypes share an extension: image/png and image/x-png both give "png", and
    // application/x-rar and application/x-rar-compressed both give "rar".
    val outerPair = outerType to subType
    // Only the application/vnd.google-apps.* entries are non-editable, and all of them have a null
    // extension, e.g. application/vnd.google-apps.spreadsheet gives SheetFormat(editable = false,
    // extension = null).
    return fromMimePair(outerPair)
}

/* Inner switch over the outer media type, then a subtype switch. */
private fun fromMimePair(pair: Pair<String, String>): FileFormat =
    when (pair.first) {
        "audio" -> when (pair.second) {
            "mp4" -> FileFormat.AudioFormat(editable = true, extension = "mp4a")
            "ogg" -> FileFormat.AudioFormat(editable = true, extension = "ogg")
            "wav" -> FileFormat.AudioFormat(editable = true, extension = "wav")
            "3gpp" -> FileFormat.AudioFormat(editable = true, extension = "3gp")
            "flac" -> FileFormat.AudioFormat(editable = true, extension = "flac")
            "mpeg" -> FileFormat.AudioFormat(editable = true, extension = "mp3")
            "webm" -> FileFormat.AudioFormat(editable = true, extension = "weba")
            "3gpp2" -> FileFormat.AudioFormat(editable = true, extension = "3g2")
            "x-aac" -> FileFormat.AudioFormat(editable = true, extension = "aac")
            else -> FileFormat.AudioFormat(editable = true, extension = null)
        }

        "image" -> when (pair.second) {
            "svg+xml" -> FileFormat.ImageFormat(editable = true, extension = "svg")
            "gif" -> FileFormat.ImageFormat(editable = true, extension = "gif")
            "png" -> FileFormat.ImageFormat(editable = true, extension = "png")
            "avif" -> FileFormat.ImageFormat(editable = true, extension = "avif")
            "heic" -> FileFormat.ImageFormat(editable = true, extension = "heic")
            "heif" -> FileFormat.ImageFormat(editable = true, extension = "heif")
            "jpeg" -> FileFormat.ImageFormat(editable = true, extension = "jpg")
            "tiff" -> FileFormat.ImageFormat(editable = true, extension = "tif")
            "webp" -> FileFormat.ImageFormat(editable = true, extension = "webp")
            "pjpeg" -> FileFormat.ImageFormat(editable = true, extension = "pjpg")
            "x-png" -> FileFormat.ImageFormat(editable = true, extension = "png")
            else -> FileFormat.ImageFormat(editable = true, extension = null)
        }

        "video" -> when (pair.second) {
            "x-matroska" -> FileFormat.VideoFormat(editable = true, extension = "mkv")
            "x-ms-wmv" -> FileFormat.VideoFormat(editable = true, extension = "wmv")
            "mp4" -> FileFormat.VideoFormat(editable = true, extension = "mp4")
            "ogg" -> FileFormat.VideoFormat(editable = true, extension = "ogv")
            "3gpp" -> FileFormat.VideoFormat(editable = true, extension = "3gp")
            "h263" -> FileFormat.VideoFormat(editable = true, extension = "h263")
            "h264" -> FileFormat.VideoFormat(editable = true, extension = "h264")
            "mpeg" -> FileFormat.VideoFormat(editable = true, extension = "mpeg")
            "webm" -> FileFormat.VideoFormat(editable = true, extension = "webm")
            "3gpp2" -> FileFormat.VideoFormat(editable = true, extension = "3g2")
            "x-msvideo" -> FileFormat.VideoFormat(editable = true, extension = "avi")
            "quicktime" -> FileFormat.VideoFormat(editable = true, extension = "mov")
            else -> FileFormat.VideoFormat(editable = true, extension = null)
        }

        "application" -> when (pair.second) {
            "vnd.google-apps.presentation" -> FileFormat.SlideFormat(editable = false, extension = null)
            "vnd.openxmlformats-officedocument.presentationml.presentation" ->
                FileFormat.PowerPointFormat(editable = true, extension = "pptx")
            "vnd.ms-powerpoint.slideshow.macroenabled.12" ->
                FileFormat.PowerPointFormat(editable = true, extension = "ppsm")
            "vnd.ms-word.document.macroenabled.12" ->
                FileFormat.WordFormat(editable = true, extension = "docm")
            "vnd.oasis.opendocument.spreadsheet" ->
                FileFormat.ExcelFormat(editable = true, extension = "ods")
            "vnd.google-apps.document" ->
                FileFormat.DocumentFormat(editable = false, extension = null)
            "vnd.oasis.opendocument.presentation" ->
                FileFormat.PresentationFormat(editable = true, extension = "odp")
            "vnd.ms-powerpoint.template.macroenabled.12" ->
                FileFormat.PowerPointFormat(editable = true, extension = "potm")
            "msword" ->
                FileFormat.WordFormat(editable = true, extension = "doc")
            "vnd.ms-excel.addin.macroenabled.12" ->
                FileFormat.ExcelFormat(editable = true, extension = "xlam")
            "vnd.google-apps.drawing" ->
                FileFormat.DrawingFormat(editable = false, extension = null)
            "vnd.google-apps.audio" ->
                FileFormat.AudioFormat(editable = false, extension = null)
            "vnd.google-apps.photo" ->
                FileFormat.ImageFormat(editable = false, extension = null)
            "vnd.google-apps.video" ->
                FileFormat.VideoFormat(editable = false, extension = null)
            "vnd.openxmlformats-officedocument.wordprocessingml.document" ->
                FileFormat.WordFormat(editable = true, extension = "docx")
            "vnd.ms-excel" ->
                FileFormat.ExcelFormat(editable = true, extension = "xls")
            "vnd.ms-excel.sheet.macroenabled.12" ->
                FileFormat.ExcelFormat(editable = true, extension = "xlsm")
            "vnd.openxmlformats-officedocument.presentationml.slideshow" ->
                FileFormat.PowerPointFormat(editable = true, extension = "ppsx")
            "vnd.ms-powerpoint.presentation.macroenabled.12" ->
                FileFormat.PowerPointFormat(editable = true, extension = "pptm")
            "vnd.openxmlformats-officedocument.presentationml.template" ->
                FileFormat.PowerPointFormat(editable = true, extension = "potx")
            "vnd.ms-powerpoint.addin.macroenabled.12" ->
                FileFormat.PowerPointFormat(editable = true, extension = "ppam")
            "x-rar-compressed" ->
                FileFormat.ArchiveFormat(editable = true, extension = "rar")
            "pdf" ->
                FileFormat.PdfFormat(editable = true, extension = "pdf")
            "rtf" ->
                FileFormat.DocumentFormat(editable = true, extension = "rtf")
            "zip" ->
                FileFormat.ArchiveFormat(editable = true, extension = "zip")
            "x-rar" ->
                FileFormat.ArchiveFormat(editable = true, extension = "rar")
            "vnd.ms-powerpoint" ->
                FileFormat.PowerPointFormat(editable = true, extension = "ppt")
            "vnd.google-apps.spreadsheet" ->
                FileFormat.SheetFormat(editable = false, extension = null)
            "vnd.openxmlformats-officedocument.spreadsheetml.template" ->
                FileFormat.ExcelFormat(editable = true, extension = "xltx")
            "vnd.openxmlformats-officedocument.spreadsheetml.sheet" ->
                FileFormat.ExcelFormat(editable = true, extension = "xlsx")
            "vnd.oasis.opendocument.text" ->
                FileFormat.DocumentFormat(editable = true, extension = "odt")
            "vnd.ms-word.template.macroenabled.12" ->
                FileFormat.WordFormat(editable = true, extension = "dotm")
            "vnd.ms-excel.template.macroenabled.12" ->
                FileFormat.ExcelFormat(editable = true, extension = "xltm")
            "vnd.ms-excel.sheet.binary.macroenabled.12" ->
                FileFormat.ExcelFormat(editable = true, extension = "xlsb")
            "vnd.openxmlformats-officedocument.wordprocessingml.template" ->
                FileFormat.WordFormat(editable = true, extension = "dotx")
            "java-archive" ->
                FileFormat.ArchiveFormat(editable = true, extension = "jar")
            else -> FileFormat.PlainFileFormat(editable = true, extension = null)
        }

        else -> FileFormat.PlainFileFormat(editable = true, extension = null)
    }
