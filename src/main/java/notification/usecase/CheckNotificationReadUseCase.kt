/*
 * Asks the notification repository whether the notification with the given id is read. It passes
 * that answer straight to onSuccess, and doExecute itself never calls onError.
 */
package notification.usecase

import usecase.UseCase
import userdevice.NotificationRepository

/**
 * Checks whether a notification has already been read.
 */
class CheckNotificationReadUseCase(
    request: RequestValues,
    private val notificationRepository: userdevice.NotificationRepository,
) : UseCase<CheckNotificationReadUseCase.RequestValues, CheckNotificationReadUseCase.ResponseValue>(
    request,
) {

    data class RequestValues(
        val notificationId: String,
    ) : UseCase.RequestValues

    data class ResponseValue(
        val isSuccess: Boolean,
    ) : UseCase.ResponseValue

    override fun executeUseCase(requestValues: RequestValues) = doExecute(requestValues)

    fun doExecute(requestValues: RequestValues) {
        val isRead = notificationRepository.isRead(requestValues.notificationId)
        // isSuccess holds the read flag itself, so false means the notification is unread rather
        // than that the call failed.
        onSuccess(ResponseValue(isSuccess = isRead))
    }
}
