package mapper

import android.database.Cursor
import app.paging.LinkItem
import app.paging.UserItem
import app.paging.Widget
import app.result.UserImageUrlBuilder
import app.upload.PathEncoder
import database.GroupingCursor
import localization.LocalizedString

/**
 * The widget whose rows [cursor] stands on (one group of a widget-id grouping cursor, whose groups
 * are its items), as its view shows it; null for a kind the app doesn't show or a widget without
 * what it shows.
 */
fun cursorToWidget(cursor: Cursor, mediaUrlBuilder: PathEncoder, userImageUrlBuilder: UserImageUrlBuilder): Widget? {
    val id = cursor.text("content_widget_id") ?: return null
    val title = cursor.text("content_widget_title")?.let { LocalizedString(mapOf("" to it)) }
    val items = itemRows(cursor)
    return when (cursor.text("content_widget_type")) {
        "LINK_LIST" -> Widget.LinkWidget(id, title, items.mapNotNull { row ->
            row.text("content_widget_item_content_url")?.let { url ->
                LinkItem(LocalizedString(mapOf("" to row.text("content_widget_item_content_title").orEmpty())), url,
                    row.text("content_widget_item_content_thumbnail")?.let(mediaUrlBuilder::encode))
            }
        })
        "USER_LIST" -> Widget.UserWidget(id, title, items.map { row ->
            UserItem(row.text("content_widget_item_id").orEmpty(), row.text("content_widget_item_user_full_name").orEmpty())
        })
        "IFRAME" -> cursor.text("content_widget_item_iframe_data")?.let { Widget.IframeWidget(id, title, Widget.Iframe(it)) }
        "MANDATORY_READ" -> Widget.MandatoryReadWidget(id, title, Widget.MandatoryReadData(
            cursor.text("content_widget_item_mandatory_read_is_confirmed") == "1",
            cursor.text("content_widget_item_mandatory_read_confirmed_at"),
        ))
        "VIDEO" -> Widget.VideoDataWidget(id, title,
            cursor.text("content_widget_item_video_localized_data")?.let { Widget.VideoData(null, it, null) })
        else -> null
    }
}

/** The column [name]'s text on the current row; null when the row has none or the projection lacks it. */
private fun Cursor.text(name: String): String? = getColumnIndex(name).takeIf { it >= 0 && !isNull(it) }?.let(::getString)

/** A row of each of the widget's items, in order; none for rows without an item. */
private fun itemRows(cursor: Cursor): List<Cursor> {
    val groups = (cursor as? GroupingCursor)?.getGroup() ?: return emptyList()
    val rows = ArrayList<Cursor>()
    if (groups.moveToFirst()) {
        do {
            if (groups.text("content_widget_item_id") != null) {
                rows.add(android.database.MatrixCursor(groups.columnNames).apply {
                    addRow(Array(groups.columnCount) { groups.getString(it) })
                    moveToFirst()
                })
            }
        } while (groups.moveToNext())
    }
    return rows
}
