package app.datasource

import androidx.work.WorkManager
import app.instance.WorkScheduler

/**
 * Schedules on the work manager it is given, the same one the work repository uses.
 */
class WorkSchedulerImpl(
    @Suppress("unused") private val workManager: WorkManager,
) : WorkScheduler
