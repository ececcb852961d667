package com.calvinor.android.features.authentication

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider

/**
 * Injects the sign-in activity from the app component before it is created, and builds its
 * view models from the component's factory. It also hands Back to the activity.
 */
abstract class Hilt_AuthenticatorActivity : com.microsoft.intune.mam.client.app.MAMAppCompatActivity() {

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        (application as core.ExternalLink).component.injectAuthenticatorActivity(this as AuthenticatorActivity)
        super.onMAMCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (!onBackPressedHandled()) {
                    isEnabled = false
                    onBackPressedDispatcher.onBackPressed()
                    isEnabled = true
                }
            }
        })
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = (application as core.ExternalLink).component.viewModelFactory

    /** The screen has an up navigation. */
    open fun canNavigateBack(): Boolean = true

    open fun shouldShowToolbar(): Boolean = true

    open fun shouldShowHomeButton(): Boolean = true

    /** Back was handled by the screen; false lets the activity handle it. */
    open fun onBackPressedHandled(): Boolean = false
}
