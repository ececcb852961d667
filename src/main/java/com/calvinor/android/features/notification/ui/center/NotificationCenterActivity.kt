/*
 * Hosts the notification list under a titled bar. When it is started with a notification uri from
 * createIntent(context, id), the first create decodes the id twice: once for the list fragment and
 * once to mark that notification read through the use case handler. Both lateinit fields are read
 * in onMAMCreate when the intent carries data.
 */
package com.calvinor.android.features.notification.ui.center

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calvinor.android.R
import com.calvinor.android.features.notification.NotificationUriMapper
import core.setTitledContent
import errors.ErrorMessage
import notification.usecase.MarkNotificationReadUseCase
import timber.log.Timber
import usecase.UseCase
import usecase.UseCaseHandler

/**
 * The notification centre, opened from the home screen's menu, and from a system notification,
 * which it marks read and brings into view: the notification list.
 */
class NotificationCenterActivity : Hilt_NotificationCenterActivity() {

    lateinit var useCaseHandler: UseCaseHandler

    /**
     * Called with a notification id to get the use case that marks that notification read.
     */
    lateinit var markNotificationRead: (String) -> MarkNotificationReadUseCase

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)
        setTitledContent(R.string.notification_center_title) { finish() }
        // Skipped on recreation, so a rotation neither adds a second list fragment nor marks the
        // notification read again.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, NotificationListFragment.newInstance(intent.data?.let { NotificationUriMapper.toId(it) }))
                .commit()
            // Without data, as from createIntent(context), the list gets a null id and nothing is
            // marked read; toId throws if the uri has no last path segment.
            intent.data?.let { markRead(NotificationUriMapper.toId(it)) }
        }
    }

    private fun markRead(notificationId: String) {
        useCaseHandler.execute(
            markNotificationRead(notificationId),
            object : UseCase.Callback<MarkNotificationReadUseCase.ResponseValue, ErrorMessage> {
                // Nothing to do on success.
                override fun onSuccess(response: MarkNotificationReadUseCase.ResponseValue) = Unit

                // A failure is only logged as a warning with the id, and the screen stays open.
                override fun onError(error: ErrorMessage) {
                    Timber.w("Notification $notificationId not marked read: $error")
                }
            },
        )
    }

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, NotificationCenterActivity::class.java)

        /** Opens the centre from the system notification of this notification. */
        fun createIntent(context: Context, notificationId: String): Intent =
            createIntent(context).setData(NotificationUriMapper.toUri(notificationId))
    }
}
