package analytics

import android.app.job.JobScheduler
import android.content.Context
import androidx.core.content.ContextCompat
import com.calvinor.android.analytics.domain.AnalyticsCleanService
import com.calvinor.android.analytics.domain.AnalyticsFlushService
import javax.inject.Inject

/**
 * Schedules the two analytics jobs: the flush that uploads the stored events (job 7000) and the
 * clean that deletes the old ones (job 6000). Each replaces the pending job with its id.
 */
class AnalyticsScheduler @Inject constructor(private val context: Context) {

    fun schedule() {
        val scheduler = ContextCompat.getSystemService(context, JobScheduler::class.java)
        scheduler?.schedule(AnalyticsFlushService.buildJobInfo(context))
        scheduler?.schedule(AnalyticsCleanService.buildJobInfo(context))
    }
}
