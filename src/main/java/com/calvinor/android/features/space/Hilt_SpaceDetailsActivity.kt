package com.calvinor.android.features.space

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider

/**
 * Injects the space screen from the app component before it is created, and builds its view
 * models from the component's factory.
 */
abstract class Hilt_SpaceDetailsActivity : com.microsoft.intune.mam.client.app.MAMAppCompatActivity() {

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        (application as core.ExternalLink).component.injectSpaceDetailsActivity(this as SpaceDetailsActivity)
        super.onMAMCreate(savedInstanceState)
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = (application as core.ExternalLink).component.viewModelFactory
}
