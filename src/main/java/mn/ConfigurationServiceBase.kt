package mn

import androidx.core.app.JobIntentService
import com.calvinor.android.features.base.InitMobileConfigurationService

/**
 * Injects InitMobileConfigurationService from the app component when it is created.
 */
abstract class ConfigurationServiceBase : JobIntentService() {
    override fun onCreate() {
        (application as core.ExternalLink).component.injectInitMobileConfigurationService(this as InitMobileConfigurationService)
        super.onCreate()
    }
}
