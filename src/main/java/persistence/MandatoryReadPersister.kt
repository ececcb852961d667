package persistence

import android.content.ContentResolver
import android.content.ContentValues
import com.calvinor.android.http.model.response.ApiWidgetMandatoryReadDataResponse
import contract.ContentWidgetContract

/** Keeps in the app's database whether the caller acknowledged a content page's mandatory read. */
class MandatoryReadPersister(private val resolver: ContentResolver) {

    /** Writes [value] into the mandatory read widgets of the page [contentId]. */
    fun save(value: ApiWidgetMandatoryReadDataResponse, contentId: String) {
        val values = ContentValues().apply {
            put("content_widget_item_mandatory_read_is_confirmed", if (value.acknowledged) 1 else 0)
            put("content_widget_item_mandatory_read_confirmed_at", value.acknowledgedAt)
        }
        resolver.update(ContentWidgetContract.CONTENT_URI, values, "content_widget_type = ? AND content_widget_content_id = ?",
            arrayOf("MANDATORY_READ", contentId))
    }
}
