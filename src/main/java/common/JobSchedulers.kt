package common

import android.app.job.JobInfo
import android.app.job.JobScheduler

/**
 * The pending job with [jobId], or null when the scheduler holds none.
 */
fun JobScheduler.getPendingJob(jobId: Int): JobInfo? = allPendingJobs.firstOrNull { it.id == jobId }

/**
 * Schedules [job] again under its id, for its service and with its network requirement, to run
 * [deadline] milliseconds from now. It replaces the pending job with that id.
 */
fun JobScheduler.reschedule(job: JobInfo, deadline: Long): Int =
    schedule(
        JobInfo.Builder(job.id, job.service)
            .setRequiredNetworkType(job.networkType)
            .setMinimumLatency(deadline)
            .setOverrideDeadline(deadline)
            .build(),
    )
