package com.calvinor.android.features.notification

import androidx.core.app.JobIntentService
import core.ExternalLink

/**
 * Base of [RegistrationService]: injects its fields from the application's component when the
 * service is created.
 */
abstract class BaseRegistrationService : JobIntentService() {

    override fun onCreate() {
        (application as ExternalLink).component.injectRegistrationService(this as RegistrationService)
        super.onCreate()
    }
}
