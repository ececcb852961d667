/*
 * Marks one notification, given by id, as read for the current owner's user and site. The remote
 * call runs first. Only on Success does it update the notification center store and the local
 * copy, render a RenderingType built from the owner source, remote source and notification center
 * store, dismiss the system notification and send onSuccess(true). An Error result goes to onError
 * with nothing changed locally, and a missing owner config ends the method before any call is
 * made.
 */
package notification.usecase

import app.account.AccountScreen
import com.calvinor.android.features.notification.model.Notification2
import errors.ErrorMessage
import usecase.UseCase

/**
 * Service to mark notifications as read.
 */
class MarkNotificationReadUseCase(
    request: RequestValues,
    private val ownerLocalDataSource: AccountScreen,
    private val remoteDataSource: NotificationRemoteDataSource,
    private val localDataSource: NotificationLocalDataSource,
    private val notificationCenterLocalDataSource: NotificationCenterLocalDataSource,
    private val systemNotificationUseCase: SystemNotificationUseCase,
) : UseCase<
    MarkNotificationReadUseCase.RequestValues,
    MarkNotificationReadUseCase.ResponseValue
>(
    request,
) {

    /**
     * Request values for the use case.
     */
    data class RequestValues(
        val notificationId: String,
    ) : UseCase.RequestValues

    /**
     * Response for the use case.
     */
    data class ResponseValue(
        val isSuccess: Boolean,
    ) : UseCase.ResponseValue

    override fun executeUseCase(requestValues: RequestValues) = doExecute(requestValues)

    // The order is remote call, notification center store, local store, render, dismiss, then
    // success, and every step after the remote call depends on its result being Success.
    protected fun doExecute(requestValues: RequestValues) {
        val ownerConfig = ownerLocalDataSource.state ?: run {
            onError(ErrorMessage.fromMessage("No owner available"))
            return
        }

        // The remote result decides everything here: unlike the entity-wide use case, local state
        // stays untouched when the server reports an error.
        when (
            val result = remoteDataSource.markAsRead(
                userId = ownerConfig.user.id,
                siteId = ownerConfig.tenant.id,
                notificationId = requestValues.notificationId,
            )
        ) {
            is NotificationResult.Success -> {
                notificationCenterLocalDataSource.markRead(
                    userId = ownerConfig.user.id,
                    siteId = ownerConfig.tenant.id,
                    notificationId = requestValues.notificationId,
                )
                // If the local store has no entry for this id, the update is skipped, but the
                // method still goes on to render, dismiss and report success.
                localDataSource.getNotification(
                    userId = ownerConfig.user.id,
                    siteId = ownerConfig.tenant.id,
                    notificationId = requestValues.notificationId,
                )?.let { notification ->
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
                // A new RenderingType is built for each success and rendered only after both local
                // stores hold the read state.
                RenderingType(
                    ownerLocalDataSource,
                    remoteDataSource,
                    notificationCenterLocalDataSource,
                ).render()
                systemNotificationUseCase.dismiss(requestValues.notificationId)
                // ResponseValue is only ever sent with true here; failures reach the caller
                // through onError instead.
                onSuccess(ResponseValue(true))
            }
            is NotificationResult.Error -> onError(result.error)
        }
    }
}
