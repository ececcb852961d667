package com.calvinor.android.features.notification

import android.app.job.JobInfo
import android.app.job.JobWorkItem
import android.content.Intent
import android.os.Looper
import androidx.core.app.JobIntentService
import java.util.concurrent.CopyOnWriteArrayList
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowJobScheduler

/**
 * Robolectric's job scheduler, which also keeps the work enqueued for the registration job, so that
 * a test can run it as the system would run the job: on a worker thread of RegistrationService.
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
class WorkKeepingJobScheduler : ShadowJobScheduler.ShadowJobSchedulerImpl() {

    @Implementation
    override fun enqueue(job: JobInfo, work: JobWorkItem): Int {
        if (job.service.className == RegistrationService::class.java.name) registrationWork += work.intent
        return super.enqueue(job, work)
    }

    companion object {
        private val registrationWork = CopyOnWriteArrayList<Intent>()

        /** Forgets the work of earlier tests. */
        fun reset() = registrationWork.clear()

        /** Runs the registration work enqueued so far, in order, and waits for it to end. */
        fun runRegistrationWork() {
            val service = Robolectric.buildService(RegistrationService::class.java).create().get()
            val handle = JobIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
                .apply { isAccessible = true }
            var failure: Throwable? = null
            val worker = Thread {
                try {
                    while (registrationWork.isNotEmpty()) handle.invoke(service, registrationWork.removeAt(0))
                } catch (e: Throwable) {
                    failure = e
                }
            }
            worker.start()
            // The work's token and chat calls answer on the main thread.
            while (worker.isAlive) {
                shadowOf(Looper.getMainLooper()).idle()
                worker.join(10)
            }
            failure?.let { throw it }
        }
    }
}
