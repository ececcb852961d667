package com.calvinor.android.features.attachment

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider

/**
 * Injects the media picker from the app component before it is created, and builds its view
 * models from the component's factory. It hands Back to the screen's [handleBackPress].
 */
abstract class Hilt_MediaPickerActivity : com.microsoft.intune.mam.client.app.MAMAppCompatActivity() {

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        (application as core.ExternalLink).component.injectMediaPickerActivity(this as MediaPickerActivity)
        super.onMAMCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (!handleBackPress()) {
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
    open fun handleBackPress(): Boolean = false
}
