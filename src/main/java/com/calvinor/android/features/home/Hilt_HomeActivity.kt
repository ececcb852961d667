package com.calvinor.android.features.home

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider

/**
 * HomeActivity's base: injects it from the app component, gives its view models the component's
 * factory, and hands back presses to handleBackPress.
 */
abstract class Hilt_HomeActivity : com.microsoft.intune.mam.client.app.MAMAppCompatActivity() {

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        (application as core.ExternalLink).component.injectHomeActivity(this as HomeActivity)
        super.onMAMCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (!handleBackPress()) {
                    // Not handled: the default back behaviour runs.
                    isEnabled = false
                    onBackPressedDispatcher.onBackPressed()
                    isEnabled = true
                }
            }
        })
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = (application as core.ExternalLink).component.viewModelFactory

    /** Returns whether the back press was handled. */
    open fun handleBackPress(): Boolean = false
}
