package com.calvinor.android.features.report.ui.user

import androidx.lifecycle.ViewModelProvider

/**
 * ReportUserActivity's base: its view models come from the app component's factory. It has no
 * fields to inject.
 */
abstract class Hilt_ReportUserActivity : com.microsoft.intune.mam.client.app.MAMAppCompatActivity() {

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = (application as core.ExternalLink).component.viewModelFactory
}
