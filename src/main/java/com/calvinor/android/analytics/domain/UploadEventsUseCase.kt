package com.calvinor.android.analytics.domain

import analytics.randomId
import analyticsdata.AnalyticsLocalDataSource
import analyticsdata.AnalyticsRemoteDataSource
import app.account.AccountScreen
import app.network.ApiResult
import errors.ErrorMessage
import java.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import usecase.UseCase

/**
 * Use case to send the stored events to the backend in one batch
 */
internal class UploadEventsUseCase(
    private val scope: CoroutineScope,
    private val ownerLocalDataSource: AccountScreen,
    private val analyticsLocalDataSource: AnalyticsLocalDataSource,
    private val analyticsRemoteDataSource: AnalyticsRemoteDataSource,
    requestValues: RequestValues,
) : UseCase<UploadEventsUseCase.RequestValues, UploadEventsUseCase.Success>(
    requestValues,
) {

    /**
     * Request values: events recorded before [before] are not sent; the clean job deletes them.
     */
    data class RequestValues(
        val before: Instant,
    ) : UseCase.RequestValues

    /**
     * Callback for the use case
     */
    abstract class Callback : UseCase.Callback<Success, ErrorMessage>

    /**
     * A singleton that carries no data; it only signals completion.
     */
    object Success : UseCase.ResponseValue

    /**
     * With no signed-in owner or nothing to send, it succeeds without a call. The events are marked
     * as sent only once the backend took them; after a failure they go in the next batch.
     */
    override fun executeUseCase(requestValues: RequestValues) {
        val owner = ownerLocalDataSource.state
        val events = analyticsLocalDataSource.getEventsToSend(requestValues.before)
        if (owner == null || events.isEmpty()) {
            onSuccess(Success)
            return
        }
        val sessions = analyticsLocalDataSource.getSessionsToSend(requestValues.before)
        val batchId = randomId()
        scope.launch {
            val result = analyticsRemoteDataSource.sendEvents(owner.tenant.id, batchId, sessions, events)
            when (result) {
                is ApiResult.Success -> {
                    analyticsLocalDataSource.saveBatch(batchId, events, Instant.now())
                    onSuccess(Success)
                }
                is ApiResult.ApiError -> {
                    onError(result.errorMessage ?: ErrorMessage.Text("The usage data could not be sent."))
                }
            }
        }
    }
}
