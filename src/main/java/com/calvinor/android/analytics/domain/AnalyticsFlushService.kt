/*
 * Uploads stored analytics events as a JobService that asks for any network type. onStartJob
 * passes a callback to AnalyticsUseCase.uploadEvents, and both success and error end in finishJob.
 * When the process lifecycle is at least RESUMED, finishJob looks up job 7000 in the JobScheduler
 * and reschedules it with a 10-second deadline before calling jobFinished. In the background the
 * job simply ends.
 */
package com.calvinor.android.analytics.domain

import analyticsdata.FlushJobService
import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import common.ErrorReporter
import common.getPendingJob
import common.reschedule
import errors.toDisplayMessage
import errors.ErrorMessage
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import logging.Logger

internal class AnalyticsFlushService : FlushJobService() {
    /**
     * Process-wide lifecycle, read in finishJob to tell whether the app is in the foreground.
     */
    private val lifecycle = ProcessLifecycleOwner.get().lifecycle

    companion object {
        fun buildJobInfo(context: Context, configure: ((JobInfo.Builder) -> Unit)? = null): JobInfo {
            val componentName = ComponentName(context, AnalyticsFlushService::class.java)
            // Id 7000 must match the id looked up in finishJob, or the foreground reschedule finds
            // no pending job.
            val builder = JobInfo.Builder(7000, componentName)
                .setOverrideDeadline(0)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
            configure?.invoke(builder)
            return builder.build()
        }
    }

    @set:Inject
    lateinit var analyticsUseCase: AnalyticsUseCase

    private fun createCallback(params: JobParameters) =
        object : UploadEventsUseCase.Callback() {
            override fun onSuccess(response: UploadEventsUseCase.Success) {
                finishJob(params)
            }

            override fun onError(error: ErrorMessage) {
                finishJob(params)
                Logger.error(error.toDisplayMessage(applicationContext))
            }
        }

    override fun onStartJob(params: JobParameters): Boolean {
        Logger.info("START")
        analyticsUseCase.uploadEvents(createCallback(params))
        return true
    }

    /**
     * Returning true asks the scheduler to run the job again after it is stopped early.
     */
    override fun onStopJob(params: JobParameters?): Boolean {
        Logger.info("STOP")
        return true
    }

    private fun finishJob(params: JobParameters) {
        val isResumed = lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
        val scheduler = ContextCompat.getSystemService(applicationContext, JobScheduler::class.java)
        if (isResumed) {
            // While the app is in the foreground, the flush job is pushed back instead of ending for good
            val job = scheduler?.getPendingJob(7000)
            if (job != null && scheduler != null) {
                // 10 seconds becomes 10000 ms, passed to reschedule as the deadline.
                val deadline = TimeUnit.SECONDS.toMillis(10L)
                scheduler.reschedule(job, deadline)
            } else {
                // A missing job or scheduler is logged and reported, but execution still reaches
                // jobFinished below.
                val message = "Running job AnalyticsFlushService was not pending while jobFinished"
                Logger.error(message)
                ErrorReporter.report(Error(message))
            }
        }
        jobFinished(params, false)
        // The suffix follows isResumed alone, so it also appears when the pending job was not
        // found.
        Logger.info("FINISHED" + if (isResumed) " & RESCHEDULED" else "")
    }
}
