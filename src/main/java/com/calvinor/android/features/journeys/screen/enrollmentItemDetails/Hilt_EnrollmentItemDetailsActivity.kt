package com.calvinor.android.features.journeys.screen.enrollmentItemDetails

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider

/**
 * Injects the enrollment item screen from the app component before it is created, and builds its
 * view models from the component's factory.
 */
abstract class Hilt_EnrollmentItemDetailsActivity : com.microsoft.intune.mam.client.app.MAMAppCompatActivity() {

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        (application as core.ExternalLink).component.injectEnrollmentItemDetailsActivity(this as EnrollmentItemDetailsActivity)
        super.onMAMCreate(savedInstanceState)
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = (application as core.ExternalLink).component.viewModelFactory
}
