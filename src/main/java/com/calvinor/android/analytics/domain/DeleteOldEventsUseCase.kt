/*
 * Deletes locally stored analytics events, batches and sessions older than a given instant, then
 * reports success through the UseCase callback.
 */
package com.calvinor.android.analytics.domain

import analyticsdata.AnalyticsLocalDataSource
import errors.ErrorMessage
import java.time.Instant
import usecase.UseCase

/**
 * Use case to delete old events (which are no more interesting)
 */
internal class DeleteOldEventsUseCase(
    private val analyticsLocalDataSource: AnalyticsLocalDataSource,
    requestValues: RequestValues,
) : UseCase<DeleteOldEventsUseCase.RequestValues, DeleteOldEventsUseCase.Success>(
    requestValues,
) {

    /**
     * Request values
     */
    data class RequestValues(
        val before: Instant,
    ) : UseCase.RequestValues

    /**
     * Callback for the use case
     */
    abstract class Callback : UseCase.Callback<Success, ErrorMessage>

    /**
     * Carries no data; a single object is enough to signal completion.
     */
    object Success : UseCase.ResponseValue

    /**
     * onSuccess is reached only after all three deletes return; they run in order (events, then
     * batches, then sessions), all with the same before instant.
     */
    override fun executeUseCase(requestValues: RequestValues) {
        analyticsLocalDataSource.deleteEventsBefore(requestValues.before)
        analyticsLocalDataSource.deleteBatchesBefore(requestValues.before)
        analyticsLocalDataSource.deleteSessionsBefore(requestValues.before)
        onSuccess(DeleteOldEventsUseCase.Success)
    }
}
