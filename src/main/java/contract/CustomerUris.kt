package contract

import android.net.Uri

/** The customers (organisations) kept in the app's database. */
object CustomerUris {
    @JvmField val CONTENT_URI: Uri = Uri.parse("content://${ContentContract.AUTHORITY}/customer")
}
