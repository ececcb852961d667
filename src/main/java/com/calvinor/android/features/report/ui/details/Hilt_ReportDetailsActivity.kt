package com.calvinor.android.features.report.ui.details

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider

/**
 * Injects the report details screen from the app component before it is created, and builds its
 * view models from the component's factory.
 */
abstract class Hilt_ReportDetailsActivity : com.microsoft.intune.mam.client.app.MAMAppCompatActivity() {

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        (application as core.ExternalLink).component.injectReportDetailsActivity(this as ReportDetailsActivity)
        super.onMAMCreate(savedInstanceState)
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = (application as core.ExternalLink).component.viewModelFactory
}
