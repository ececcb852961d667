package backend

import androidx.core.app.JobIntentService
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * JobIntentService keeps, per service, an enqueuer with the job scheduler of the first application
 * it saw, as for one process. Each test has an application (and job scheduler, with its test's
 * shadow) of its own, so the enqueuers of earlier tests are forgotten before it is made.
 */
class FreshJobIntentService : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        JobIntentService::class.java.getDeclaredField("sClassWorkEnqueuer")
            .apply { isAccessible = true }
            .let { (it.get(null) as MutableMap<*, *>).clear() }
    }
}
