/*
 * Groups analytics operations over local and remote data sources. cleanOldEvents runs
 * DeleteOldEventsUseCase on databaseTaskHandler, and uploadEvents runs UploadEventsUseCase on
 * apiTaskHandler. trackEvent saves an event straight to local storage without either handler. Both
 * use cases receive a cutoff two hours before the moment they are built.
 */
package com.calvinor.android.analytics.domain

import app.account.AccountScreen
import analyticsdata.AnalyticsLocalDataSource
import analyticsdata.AnalyticsRemoteDataSource
import com.calvinor.android.analytics.domain.model.AnalyticEvent
import errors.ErrorMessage
import java.time.Instant
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.CoroutineScope
import usecase.UseCase
import usecase.UseCaseHandler

internal class AnalyticsUseCase(
    private val scope: CoroutineScope,
    private val ownerLocalDataSource: AccountScreen,
    private val analyticsLocalDataSource: AnalyticsLocalDataSource,
    private val analyticsRemoteDataSource: AnalyticsRemoteDataSource,
    private val apiTaskHandler: UseCaseHandler,
    private val databaseTaskHandler: UseCaseHandler,
) {
    /**
     * Computed fresh on each call: at 14:00 UTC it yields 12:00 UTC, so the cutoff moves with the
     * clock.
     */
    private fun twoHoursAgo(): Instant = Instant.now().minus(2, ChronoUnit.HOURS)

    fun cleanOldEvents(callback: UseCase.Callback<DeleteOldEventsUseCase.Success, ErrorMessage>) {
        val deleteEventsUseCase = DeleteOldEventsUseCase(
            analyticsLocalDataSource = analyticsLocalDataSource,
            requestValues = DeleteOldEventsUseCase.RequestValues(
                before = twoHoursAgo(),
            ),
        )

        databaseTaskHandler.execute(
            deleteEventsUseCase,
            callback,
        )
    }

    fun uploadEvents(callback: UseCase.Callback<UploadEventsUseCase.Success, ErrorMessage>) {
        val uploadEventsUseCase = UploadEventsUseCase(
            scope,
            ownerLocalDataSource,
            analyticsLocalDataSource,
            analyticsRemoteDataSource,
            UploadEventsUseCase.RequestValues(
                twoHoursAgo(),
            ),
        )

        apiTaskHandler.execute(
            uploadEventsUseCase,
            callback,
        )
    }

    /**
     * Calls the local data source directly rather than through a handler, so no callback reports
     * the result.
     */
    fun trackEvent(event: AnalyticEvent) {
        analyticsLocalDataSource.saveEvent(event)
    }
}
