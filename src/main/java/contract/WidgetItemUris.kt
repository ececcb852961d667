package contract

import android.net.Uri

/** The items of the content pages' list widgets kept in the app's database, each a row of its widget at its position. */
object WidgetItemUris {
    @JvmStatic fun getWidgetItemUri(): Uri = Uri.parse("content://${ContentContract.AUTHORITY}/content_widget_widget_item")
}
