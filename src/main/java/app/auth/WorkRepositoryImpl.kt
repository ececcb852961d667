package app.auth

import androidx.work.WorkManager
import app.account.Listener

/**
 * The work repository on the app's work manager. The app schedules no work of its own yet, so
 * the lifecycle calls have nothing to start or stop.
 */
class WorkRepositoryImpl(
    @Suppress("unused") private val workManager: WorkManager,
) : Listener {
    override fun onReady() = Unit

    override fun onStart() = Unit

    override fun onStop() = Unit

    override fun onPause() = Unit

    override fun onResume() = Unit
}
