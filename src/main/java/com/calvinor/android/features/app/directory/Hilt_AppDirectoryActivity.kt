package com.calvinor.android.features.app.directory

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider

/**
 * Injects the app directory from the app component before it is created, and builds its view
 * models from the component's factory.
 */
abstract class Hilt_AppDirectoryActivity : com.microsoft.intune.mam.client.app.MAMAppCompatActivity() {

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        (application as core.ExternalLink).component.injectAppDirectoryActivity(this as AppDirectoryActivity)
        super.onMAMCreate(savedInstanceState)
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = (application as core.ExternalLink).component.viewModelFactory
}
