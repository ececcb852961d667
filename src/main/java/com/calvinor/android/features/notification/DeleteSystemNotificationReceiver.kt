package com.calvinor.android.features.notification

import android.content.Context
import android.content.Intent
import notification.usecase.NotificationUseCase
import javax.inject.Inject

/**
 * This broadcast receiver will handle the delete intent of the system notifications.
 */
class DeleteSystemNotificationReceiver : BaseNotificationReceiver("DeleteSystemNotificationReceiver") {

    @Inject
    lateinit var notificationUseCase: NotificationUseCase

    override fun onMAMReceive(context: Context, intent: Intent) {
        super.onMAMReceive(context, intent)

        // Only the action set by createDeleteIntent is handled. Any other action is ignored.
        if (!intent.action.isNullOrBlank() &&
            "com.hm.thecircle.action.DELETE_NOTIFICATION" == intent.action) {
            val notificationId = NotificationUriMapper.toId(intent.data)

            notificationUseCase.deleteNotifications(listOf(notificationId))
        }
    }

    companion object {

        /**
         * Create the delete system notification intent to handle generated swipe to dismiss notification.
         */
        fun createDeleteIntent(context: Context, notificationId: String): Intent {
            // The notification id is carried as the intent data URI. onMAMReceive reads it back
            // with NotificationUriMapper.toId.
            return Intent(context, DeleteSystemNotificationReceiver::class.java)
                .setAction("com.hm.thecircle.action.DELETE_NOTIFICATION")
                .setData(NotificationUriMapper.toUri(notificationId))
        }
    }
}
