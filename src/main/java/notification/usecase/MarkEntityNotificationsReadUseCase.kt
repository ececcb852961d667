/*
 * Marks as read every locally stored notification about one entity of one type, for the current
 * owner's user and site. It reads the owner config, loads the local list, filters it and dismisses
 * the entity's system notifications. Then, for each match, it calls the remote markAsRead and,
 * whatever that returns, updates the notification center store, dismisses that system notification
 * and writes a read copy back to the local store. Remote errors are collected, and only the first
 * is reported, once all matches are processed; with no errors EmptyResponse is sent.
 */
package notification.usecase

import app.account.AccountScreen
import com.calvinor.android.features.notification.model.Notification2
import com.calvinor.android.features.notification.model.NotificationEntityType
import errors.ErrorMessage
import app.account.model.OwnerConfig
import usecase.UseCase

class MarkEntityNotificationsReadUseCase(
    request: RequestValues,
    private val ownerLocalDataSource: AccountScreen,
    private val remoteDataSource: NotificationRemoteDataSource,
    private val localDataSource: NotificationLocalDataSource,
    private val notificationCenterLocalDataSource: NotificationCenterLocalDataSource,
    private val systemNotificationUseCase: SystemNotificationUseCase,
) : UseCase<
    MarkEntityNotificationsReadUseCase.RequestValues,
    MarkEntityNotificationsReadUseCase.EmptyResponse
>(
    request,
) {
    // When entityId is null, the entity-wide dismiss is skipped and the filter keeps only
    // notifications whose own entityId also equals null.
    data class RequestValues(
        val entityId: String?,
        val notificationEntityType: NotificationEntityType,
    ) : UseCase.RequestValues

    object EmptyResponse : UseCase.ResponseValue

    override fun executeUseCase(requestValues: RequestValues) = doExecute(requestValues)

    protected fun doExecute(requestValues: RequestValues) {
        val entityId = requestValues.entityId
        val notificationEntityType = requestValues.notificationEntityType
        // Without an owner config nothing is touched: the error is reported and the method returns
        // before any data source is read.
        val ownerConfig = ownerLocalDataSource.state ?: run {
            onError(ErrorMessage.fromMessage("No owner available"))
            return
        }

        val notifications = localDataSource.getNotifications(
            userId = ownerConfig.user.id,
            siteId = ownerConfig.tenant.id,
        )

        // A notification matches only when its kind fits the requested entity type and the entity
        // it is about is entityId. Comments, summaries, requests and other kinds never match. This
        // when is the lambda's value, so it must cover every Notification2 type.
        val matching = notifications.filter { notification ->
            when (notification) {
                is Notification2.ContentNotification ->
                    notificationEntityType == NotificationEntityType.CONTENT && notification.entityId == entityId

                is Notification2.PostNotification ->
                    notificationEntityType == NotificationEntityType.POST && notification.entityId == entityId

                is Notification2.EventNotification ->
                    notificationEntityType == NotificationEntityType.EVENT && notification.entityId == entityId

                is Notification2.ArticleNotification ->
                    notificationEntityType == NotificationEntityType.ARTICLE && notification.entityId == entityId

                is Notification2.ArticleCommentNotification, is Notification2.ContentCommentNotification,
                is Notification2.EventCommentNotification, is Notification2.EventSummaryNotification,
                is Notification2.PostCommentNotification, is Notification2.RequestNotification,
                is Notification2.OtherNotification -> false
            }
        }

        // Clear all system notifications for this entity regardless of their read status.
        if (entityId != null) systemNotificationUseCase.dismissForEntity(entityId)

        // Errors are gathered instead of ending the loop, so one failing remote call does not stop
        // the remaining matches from being marked.
        val errors = mutableListOf<ErrorMessage>()
        for (notification in matching) {
            val result = remoteDataSource.markAsRead(
                userId = ownerConfig.user.id,
                siteId = ownerConfig.tenant.id,
                notificationId = notification.id,
            )
            // Local marking runs after every remote call, so locally the notification reads as
            // read whether or not the server accepted it.
            markAsRead(ownerConfig, notification)
            (result as? NotificationResult.Error)?.error?.let { errors.add(it) }
        }

        // Example: three matches where the second and third remote calls fail give onError with
        // the second call's error, while all three are still marked read locally.
        if (errors.isEmpty()) onSuccess(EmptyResponse) else onError(errors.first())
    }

    // Marks one notification read in the notification center store, dismisses its system
    // notification by id, then stores a read copy in the local list store.
    private fun markAsRead(ownerConfig: OwnerConfig, notification: Notification2) {
        notificationCenterLocalDataSource.markRead(
            userId = ownerConfig.user.id,
            siteId = ownerConfig.tenant.id,
            notificationId = notification.id,
        )
        systemNotificationUseCase.dismiss(notification.id)
        // Each Notification2 subtype has its own copy, so this when names every subtype to build a
        // copy with isRead set to true; a new subtype needs a branch here and in the filter above.
        val updated = when (notification) {
            is Notification2.ArticleNotification -> notification.copy(isRead = true)
            is Notification2.ArticleCommentNotification -> notification.copy(isRead = true)
            is Notification2.ContentNotification -> notification.copy(isRead = true)
            is Notification2.ContentCommentNotification -> notification.copy(isRead = true)
            is Notification2.EventNotification -> notification.copy(isRead = true)
            is Notification2.EventCommentNotification -> notification.copy(isRead = true)
            is Notification2.EventSummaryNotification -> notification.copy(isRead = true)
            is Notification2.PostNotification -> notification.copy(isRead = true)
            is Notification2.PostCommentNotification -> notification.copy(isRead = true)
            is Notification2.RequestNotification -> notification.copy(isRead = true)
            is Notification2.OtherNotification -> notification.copy(isRead = true)
        }
        localDataSource.updateNotification(
            userId = ownerConfig.user.id,
            siteId = ownerConfig.tenant.id,
            notification = updated,
        )
    }
}
