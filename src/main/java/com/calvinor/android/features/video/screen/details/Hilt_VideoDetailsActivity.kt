package com.calvinor.android.features.video.screen.details

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider

/**
 * Injects the video page from the app component before it is created, and builds its view models
 * from the component's factory. It hands Back to the screen's [onNavigateBack].
 */
abstract class Hilt_VideoDetailsActivity : com.microsoft.intune.mam.client.app.MAMAppCompatActivity() {

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        (application as core.ExternalLink).component.injectVideoDetailsActivity(this as VideoDetailsActivity)
        super.onMAMCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (!onNavigateBack()) {
                    isEnabled = false
                    onBackPressedDispatcher.onBackPressed()
                    isEnabled = true
                }
            }
        })
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = (application as core.ExternalLink).component.viewModelFactory

    /** Back was handled by the screen; false lets the activity handle it. */
    open fun onNavigateBack(): Boolean = false
}
