package app.documents

import domain.MimeInfo
import java.net.URLConnection

/** The MIME type a file's name tells by its extension. */
object FileExtension {
    /** The type of [name] ("report.pdf" gives application/pdf), or null if its extension tells none. */
    fun parse(name: String): MimeInfo? =
        URLConnection.guessContentTypeFromName(name)?.split('/')?.takeIf { it.size == 2 }?.let { MimeInfo(it[0], it[1]) }
}
