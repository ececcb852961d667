package notification.usecase

import app.account.AccountScreen
import com.calvinor.android.features.notification.model.Notification2
import com.calvinor.android.features.notification.model.NotificationEntityType
import errors.ErrorMessage
import app.account.model.OwnerConfig
import usecase.UseCase

/**
 * Marks every cached notification tied to one entity as read, remotely and locally, and clears
 * their system notifications.
 */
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
    // With a null entityId, no system notifications are dismissed by entity.
    data class RequestValues(
        val entityId: String?,
        val notificationEntityType: NotificationEntityType,
    ) : UseCase.RequestValues

    object EmptyResponse : UseCase.ResponseValue

    // Any other RequestValues type throws ClassCastException here.
    override fun executeUseCase(requestValues: RequestValues) = doExecute(requestValues)

    protected fun doExecute(requestValues: RequestValues) {
        val entityId = requestValues.entityId
        val notificationEntityType = requestValues.notificationEntityType
        // Without an owner, an error is reported and nothing is read or changed.
        val ownerConfig = ownerLocalDataSource.state ?: run {
            onError(ErrorMessage.fromMessage("No owner available"))
            return
        }

        val notifications = localDataSource.getNotifications(
            userId = ownerConfig.owner.id,
            siteId = ownerConfig.site.id,
        )

        // A notification matches only when its type fits the requested entity type and the chosen
        // author id equals entityId. A ContentReportNotification matches CONTENT by its content
        // author and REPORT by its report author. Dashboard notifications match on type alone, so
        // they match even when entityId is null. This when is the lambda's value, so it must cover
        // every Notification2 type.
        val matching = notifications.filter { notification ->
            when (notification) {
                is Notification2.ContentNotification ->
                    notificationEntityType == NotificationEntityType.CONTENT && notification.author.id == entityId

                is Notification2.ContentReportNotification ->
                    when (notificationEntityType) {
                        NotificationEntityType.CONTENT -> notification.contentAuthor.id == entityId
                        NotificationEntityType.REPORT -> notification.reportAuthor.id == entityId
                        else -> false
                    }

                is Notification2.PostNotification ->
                    notificationEntityType == NotificationEntityType.POST && notification.author.id == entityId

                is Notification2.PostReportNotification ->
                    when (notificationEntityType) {
                        NotificationEntityType.REPORT -> notification.reportAuthor.id == entityId
                        NotificationEntityType.POST -> notification.postAuthor.id == entityId
                        else -> false
                    }

                is Notification2.EventNotification ->
                    notificationEntityType == NotificationEntityType.EVENT && notification.author.id == entityId

                is Notification2.EventExtraNotification ->
                    when (notificationEntityType) {
                        NotificationEntityType.EVENT -> notification.author.id == entityId
                        else -> false
                    }

                is Notification2.EventTypeNotification ->
                    when (notificationEntityType) {
                        NotificationEntityType.EVENT -> notification.author.id == entityId
                        else -> false
                    }

                is Notification2.ArticleNotification ->
                    notificationEntityType == NotificationEntityType.ARTICLE && notification.author.id == entityId

                is Notification2.ArticleReportNotification ->
                    when (notificationEntityType) {
                        NotificationEntityType.ARTICLE -> notification.author.id == entityId
                        else -> false
                    }

                is Notification2.SocialAdvocacyDashboardNotification ->
                    notificationEntityType == NotificationEntityType.SOCIAL_ADVOCACY_DASHBOARD

                is Notification2.ContentSharedNotification ->
                    notificationEntityType == NotificationEntityType.CONTENT && notification.sharer.id == entityId
            }
        }

        // Clear all system notifications for this entity regardless of their read status.
        if (entityId != null) systemNotificationUseCase.dismissForEntity(entityId)

        // Errors are collected instead of stopping, so every match is attempted.
        val errors = mutableListOf<ErrorMessage>()
        for (notification in matching) {
            val result = remoteDataSource.markAsRead(
                userId = ownerConfig.owner.id,
                siteId = ownerConfig.site.id,
                notificationId = notification.id,
            )
            // Local state is marked read whatever the remote result, so a failed call still clears
            // it on this device.
            markAsRead(ownerConfig, notification)
            (result as? NotificationResult.Error)?.error?.let { errors.add(it) }
        }

        // Only the first error is reported. No matches at all still counts as success.
        if (errors.isEmpty()) onSuccess(EmptyResponse) else onError(errors.first())
    }

    // Updates the notification center store, the system notification and the cached copy for one
    // notification.
    private fun markAsRead(ownerConfig: OwnerConfig, notification: Notification2) {
        notificationCenterLocalDataSource.markRead(
            userId = ownerConfig.owner.id,
            siteId = ownerConfig.site.id,
            notificationId = notification.id,
        )
        systemNotificationUseCase.dismiss(notification.id)
        // Each subtype needs its own copy call to set isRead.
        val updated = when (notification) {
            is Notification2.ContentNotification -> notification.copy(isRead = true)
            is Notification2.ContentReportNotification -> notification.copy(isRead = true)
            is Notification2.PostNotification -> notification.copy(isRead = true)
            is Notification2.PostReportNotification -> notification.copy(isRead = true)
            is Notification2.EventNotification -> notification.copy(isRead = true)
            is Notification2.EventExtraNotification -> notification.copy(isRead = true)
            is Notification2.EventTypeNotification -> notification.copy(isRead = true)
            is Notification2.ArticleNotification -> notification.copy(isRead = true)
            is Notification2.ArticleReportNotification -> notification.copy(isRead = true)
            is Notification2.SocialAdvocacyDashboardNotification -> notification.copy(isRead = true)
            is Notification2.ContentSharedNotification -> notification.copy(isRead = true)
        }
        localDataSource.updateNotification(
            userId = ownerConfig.owner.id,
            siteId = ownerConfig.site.id,
            notification = updated,
        )
    }
}
