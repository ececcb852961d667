/*
 * Runs the analytics cleanup as a JobService. buildJobInfo describes the job, and onStartJob hands
 * the work to AnalyticsUseCase.cleanOldEvents. The callback ends the job through finishJob whether
 * the delete succeeds or fails.
 */
package com.calvinor.android.analytics.domain

import analyticsdata.CleanJobService
import android.app.job.JobInfo
import android.app.job.JobParameters
import android.content.ComponentName
import android.content.Context
import errors.toDisplayMessage
import errors.ErrorMessage
import javax.inject.Inject
import logging.Logger

internal class AnalyticsCleanService : CleanJobService() {

    companion object {
        fun buildJobInfo(context: Context, configure: ((JobInfo.Builder) -> Unit)? = null): JobInfo {
            val componentName = ComponentName(context, AnalyticsCleanService::class.java)
            // Job id 6000 identifies this job to the scheduler; an override deadline of 0 lets it
            // run without waiting, and configure may change the builder before build.
            val builder = JobInfo.Builder(6000, componentName)
                .setOverrideDeadline(0)
            configure?.invoke(builder)
            return builder.build()
        }
    }

    @set:Inject
    lateinit var analyticsUseCase: AnalyticsUseCase

    private fun createCallback(params: JobParameters) =
        object : DeleteOldEventsUseCase.Callback() {
            override fun onSuccess(response: DeleteOldEventsUseCase.Success) {
                finishJob(params)
            }

            override fun onError(error: ErrorMessage) {
                finishJob(params)
                Logger.error(error.toDisplayMessage(applicationContext))
            }
        }

    override fun onStartJob(params: JobParameters): Boolean {
        Logger.info("START")
        analyticsUseCase.cleanOldEvents(createCallback(params))
        // Returning true keeps the job open while the cleanup runs asynchronously, until finishJob
        // calls jobFinished.
        return true
    }

    override fun onStopJob(params: JobParameters?): Boolean {
        Logger.info("STOP")
        return true
    }

    private fun finishJob(params: JobParameters) {
        // false tells the scheduler not to retry, even after onError.
        jobFinished(params, false)
        Logger.info("FINISHED" + "")
    }
}
