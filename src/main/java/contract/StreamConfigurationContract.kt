package contract

import android.net.Uri

/** The organisation's streams kept in the app's database. */
object StreamConfigurationContract {
    @JvmField val CONTENT_URI: Uri = Uri.parse("content://${ContentContract.AUTHORITY}/stream_configuration")

    @JvmStatic fun buildUri(id: String): Uri = CONTENT_URI.buildUpon().appendPath(id).build()
}
