package contract

import android.net.Uri

/** The widgets of the content pages kept in the app's database. */
object ContentWidgetContract {
    @JvmField val CONTENT_URI: Uri = Uri.parse("content://${ContentContract.AUTHORITY}/content_widget")
}
