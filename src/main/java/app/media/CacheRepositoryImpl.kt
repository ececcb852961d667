package app.media

import android.net.Uri
import app.upload.NameEncoder

/**
 * Encodes a name for use in a url, each character outside the unreserved set percent-encoded.
 */
class CacheRepositoryImpl : NameEncoder {
    override fun encodeName(plaintext: String): String = Uri.encode(plaintext)
}
