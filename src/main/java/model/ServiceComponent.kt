package model

import android.database.Cursor

/** One item of a content page's list widget as the content database keeps it: its place in the widget and the item's id. */
data class ServiceComponent(val contentId: String, val position: Int, val widgetId: String, val itemId: String) {
    companion object {
        @JvmStatic
        fun fromCursor(cursor: Cursor) = ServiceComponent(
            cursor.getString(cursor.getColumnIndexOrThrow("content_widget_widget_item__content_widget_content_id")),
            cursor.getInt(cursor.getColumnIndexOrThrow("content_widget_widget_item__position")),
            cursor.getString(cursor.getColumnIndexOrThrow("content_widget_widget_item__content_widget_id")),
            cursor.getString(cursor.getColumnIndexOrThrow("content_widget_widget_item__widget_item_id")),
        )
    }
}
