package media.model

import app.documents.FileFormat
import domain.MimeInfo
import icons.FileIcon

/** The format of a file of MIME type [info]. */
fun fromMimeInfo(info: MimeInfo): FileFormat? = info.toFileFormat()

/** The icon of a file of [format]: its [files.FileType]. */
fun toFileType(format: FileFormat): FileIcon = format.toFileType()
