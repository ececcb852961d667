package com.calvinor.android.features.post.ui.save

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider

/**
 * Injects the post editor screen from the app component before it is created, and builds its view
 * models from the component's factory.
 */
abstract class Hilt_SavePostActivity : com.microsoft.intune.mam.client.app.MAMAppCompatActivity() {

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        (application as core.ExternalLink).component.injectSavePostActivity(this as SavePostActivity)
        super.onMAMCreate(savedInstanceState)
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = (application as core.ExternalLink).component.viewModelFactory
}
