/*
 * Classifies a file into one of fourteen format families, each holding an optional extension and a
 * flag saying whether it can be downloaded. Because the class is sealed, a when over its subtypes
 * can cover every family without an else branch.
 */
package app.documents

sealed class FileFormat
{
  // Null when the format carries no extension.
  abstract val extension : String?

  abstract val isDownloadable : Boolean

  // The names the post's mapping reads the two families by.
  typealias ImageFormat = Image

  typealias VideoFormat = Video

  // Each family is a data class, so two instances with the same flag and extension are equal and
  // hash alike, whatever code produced them.
  data class Image(override val isDownloadable : Boolean,
                   override val extension : String?) : FileFormat()

  data class Audio(override val isDownloadable : Boolean,
                   override val extension : String?) : FileFormat()

  data class Archive(override val isDownloadable : Boolean,
                     override val extension : String?) : FileFormat()

  data class Document(override val isDownloadable : Boolean,
                      override val extension : String?) : FileFormat()

  data class Drawing(override val isDownloadable : Boolean,
                     override val extension : String?) : FileFormat()

  data class Excel(override val isDownloadable : Boolean,
                   override val extension : String?) : FileFormat()

  // Refer to this as FileFormat.File wherever java.io.File is also imported, since the two names
  // would otherwise clash.
  data class File(override val isDownloadable : Boolean,
                  override val extension : String?) : FileFormat()

  data class Pdf(override val isDownloadable : Boolean,
                 override val extension : String?) : FileFormat()

  data class PowerPoint(override val isDownloadable : Boolean,
                        override val extension : String?) : FileFormat()

  data class Presentation(override val isDownloadable : Boolean,
                          override val extension : String?) : FileFormat()

  data class Sheet(override val isDownloadable : Boolean,
                   override val extension : String?) : FileFormat()

  data class Slide(override val isDownloadable : Boolean,
                   override val extension : String?) : FileFormat()

  data class Video(override val isDownloadable : Boolean,
                   override val extension : String?) : FileFormat()

  data class Word(override val isDownloadable : Boolean,
                  override val extension : String?) : FileFormat()

}
