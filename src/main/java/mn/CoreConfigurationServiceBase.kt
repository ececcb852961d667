package mn

import androidx.core.app.JobIntentService
import com.calvinor.android.features.base.InitCoreMobileConfigurationService

/**
 * Injects InitCoreMobileConfigurationService from the app component when it is created.
 */
abstract class CoreConfigurationServiceBase : JobIntentService() {
    override fun onCreate() {
        (application as core.ExternalLink).component.injectInitCoreMobileConfigurationService(this as InitCoreMobileConfigurationService)
        super.onCreate()
    }
}
