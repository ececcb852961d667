package com.calvinor.android.features.shortcut

import androidx.lifecycle.ViewModelProvider

/**
 * Builds the shortcut screen's view models from the app component's factory.
 */
abstract class Hilt_ManageShortcutsActivity : com.microsoft.intune.mam.client.app.MAMAppCompatActivity() {

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = (application as core.ExternalLink).component.viewModelFactory
}
