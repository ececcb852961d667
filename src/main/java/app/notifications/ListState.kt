package app.notifications

import com.calvinor.android.features.notification.model.Notification2
import errors.ErrorMessage

/**
 * The notification lists: loading the first time, loaded (each tab's list with the cursor of its
 * next page, none after the last, and the notification to bring into view), or failed before any
 * page came.
 */
sealed class ListState {
    object Loading : ListState()

    data class Loaded(
        val all: List<Notification2> = emptyList(),
        val allCursor: String? = null,
        val unread: List<Notification2> = emptyList(),
        val unreadCursor: String? = null,
        val scrollTo: String? = null,
    ) : ListState()

    data class Error(val message: ErrorMessage) : ListState()
}
