package com.calvinor.android.features.video.screen.gallery

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider

/**
 * Injects the video gallery from the app component before it is created, and builds its view
 * models from the component's factory.
 */
abstract class Hilt_VideoGalleryActivity : com.microsoft.intune.mam.client.app.MAMAppCompatActivity() {

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        (application as core.ExternalLink).component.injectVideoGalleryActivity(this as VideoGalleryActivity)
        super.onMAMCreate(savedInstanceState)
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = (application as core.ExternalLink).component.viewModelFactory
}
