/*
 * Processes server pushes on a background work queue: enqueuePush packs an ApiPush into an intent
 * extra, and onHandleWork later reads it back, checks it and hands it to NotificationUseCase. The
 * checks run in order: an owner in the Loaded state, a readable push, a recipient matching the
 * current user, a known type, then a non-empty payload for that type. A missing owner ends the
 * work silently, a missing push throws, and every other failed check is logged and reported before
 * returning.
 */
package com.calvinor.android.features.notification

import android.content.Context
import android.content.Intent
import android.os.BadParcelableException
import androidx.core.app.JobIntentService
import com.calvinor.android.http.model.ApiPush
import com.calvinor.android.http.model.ApiPushType
import app.account.OwnerUseCase
import notification.usecase.NotificationUseCase
import playback.PlaybackEvent
import logging.Logger
import javax.inject.Inject
import common.ErrorReporter

/**
 * This service will handle [ApiPush]s.
 */
class PushReceptionService : BasePushService() {

    @Inject
    lateinit var ownerUseCase: OwnerUseCase

    @Inject
    lateinit var notificationUseCase: NotificationUseCase

    override fun onHandleWork(intent: Intent) {
        // Pushes are dropped with no report unless the owner is Loaded, since the user id to
        // compare against comes from its config.
        val loggedInPlaybackEvent = ownerUseCase.getOwner() as? PlaybackEvent.Loaded ?: return
        val currentUserId = loggedInPlaybackEvent.config.user.id

        // An unreadable parcel is reported and skipped, but an absent extra throws, so callers
        // must set the extra under this key as enqueuePush does.
        val push = try {
            intent.getParcelableExtra<ApiPush>("com.hm.thecircle.extra.DATA")
        } catch (e: BadParcelableException) {
            logError(IllegalStateException("Failed to read ApiPush from parcel"))
            return
        } ?: throw IllegalArgumentException("Required value was null.")

        // Case is ignored, so a recipientId that differs from the user id only in letter case
        // still passes.
        if (!currentUserId.equals(push.recipientId, ignoreCase = true)) {
            val exception =
                IllegalArgumentException("Wrong recipient. Intended recipient is ${push.recipientId} but current is $currentUserId")
            logErrorWithPush(exception, push)
            return
        }

        val pushType = push.type
        // The raw type is put in the message so an unrecognised value shows up in the report.
        if (pushType == null) {
            val exception = IllegalArgumentException("Unknown PushType: ${push.typeRaw}")
            logErrorWithPush(
                exception,
                push
            )
            return
        }

        when (pushType) {
            ApiPushType.NOTIFICATION -> {
                val notificationGroup = push.notificationGroup
                if (notificationGroup == null) {
                    val exception = IllegalArgumentException("Push with PushType: $pushType but no notificationGroup found")
                    logErrorWithPush(exception, push)
                    return
                }
                notificationUseCase.showNotificationGroup(notificationGroup)
            }
            ApiPushType.READ_NOTIFICATION -> {
                // orEmpty makes a missing id list behave like an empty one, so both are reported
                // instead of calling the use case with nothing.
                val notificationIds = push.notificationIds.orEmpty()
                if (notificationIds.isEmpty()) {
                    val exception = IllegalArgumentException("Push with PushType: $pushType but no notificationIds found")
                    logErrorWithPush(exception, push)
                    return
                }
                notificationUseCase.markNotificationsAsRead(notificationIds)
            }
            ApiPushType.DELETE_NOTIFICATION -> {
                // Same rule as for read pushes: a missing or empty id list is reported and nothing
                // is deleted.
                val notificationIds = push.notificationIds.orEmpty()
                if (notificationIds.isEmpty()) {
                    val exception = IllegalArgumentException("Push with PushType: $pushType but no notificationIds found")
                    logErrorWithPush(exception, push)
                    return
                }
                notificationUseCase.deleteNotifications(notificationIds)
            }
        }
    }

    companion object {

        /**
         * Used to enqueue a [ApiPush] that will be handle if needed.
         */
        fun enqueuePush(context: Context, push: ApiPush) {
            val jobIntent = Intent().apply {
                putExtra("com.hm.thecircle.extra.DATA", push)
            }
            // 2000 is the job id for this service's work, while RegistrationLauncher enqueues its
            // service with 1000.
            JobIntentService.enqueueWork(
                context,
                PushReceptionService::class.java,
                2000,
                jobIntent
            )
        }

        /**
         * Used when no push could be read; logErrorWithPush adds the push's string form to the
         * reported message.
         */
        private fun logError(e: Exception) {
            Logger.logException(e)
            ErrorReporter.report(IllegalArgumentException("Error while handling push", e))
        }

        private fun logErrorWithPush(e: Exception, push: ApiPush) {
            Logger.logException(e)
            ErrorReporter.report(IllegalArgumentException("Error while handling push with data: $push", e))
        }
    }
}
