package com.calvinor.android.features.appintent

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider

/** AppIntentActivity's base: injects it from the app component and gives its view models the component's factory. */
abstract class Hilt_AppIntentActivity : com.microsoft.intune.mam.client.app.MAMAppCompatActivity() {

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        (application as core.ExternalLink).component.injectAppIntentActivity(this as AppIntentActivity)
        super.onMAMCreate(savedInstanceState)
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = (application as core.ExternalLink).component.viewModelFactory

    /** Whether the screen shows the splash while it starts. */
    open fun isSplashEnabled(): Boolean = true
}
