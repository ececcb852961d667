package notification.usecase

import app.network.BackendApi
import app.resources.ResourceIds2
import com.calvinor.android.http.model.request.NotificationMarkAsReadRequest
import errors.ErrorMessage
import java.io.IOException

/**
 * The owner's notifications on the backend. The calls block, so they run on a use case thread.
 */
class NotificationRemoteDataSource(
    private val backendApi: BackendApi,
) {

    // The backend identifies the user and the organization by the call's token.
    fun markAsRead(userId: String, siteId: String, notificationId: String): NotificationResult =
        try {
            val response = backendApi.markNotificationRead(NotificationMarkAsReadRequest(listOf(notificationId)), FIELDS).execute()
            if (response.isSuccessful) {
                NotificationResult.Success
            } else {
                NotificationResult.Error(
                    response.error?.message?.let { ErrorMessage.fromMessage(it) } ?: ErrorMessage.fromResource(ResourceIds2.ERROR_GENERIC),
                )
            }
        } catch (e: IOException) {
            NotificationResult.Error(ErrorMessage.fromResource(ResourceIds2.ERROR_CONNECTION))
        }

    /** How many of the owner's notifications are unread, or null when the backend can't say. */
    fun countUnread(): Int? =
        try {
            backendApi.countUnreadNotifications(false).execute().takeIf { it.isSuccessful }?.value?.count
        } catch (e: IOException) {
            null
        }

    private companion object {
        const val FIELDS = "id"
    }
}
