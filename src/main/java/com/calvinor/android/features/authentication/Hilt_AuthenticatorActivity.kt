package com.calvinor.android.features.authentication

import android.os.Bundle

/**
 * Injects the sign-in activity from the app component before it is created, and builds its
 * view models from the component's factory. It also hands Back to the activity.
 */
abstract class Hilt_AuthenticatorActivity : core.InjectedActivity<AuthenticatorActivity>({ injectAuthenticatorActivity(it) }) {

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)
        handBackTo(::onBackPressedHandled)
    }

    /** The screen has an up navigation. */
    open fun canNavigateBack(): Boolean = true

    open fun shouldShowToolbar(): Boolean = true

    open fun shouldShowHomeButton(): Boolean = true

    /** Back was handled by the screen; false lets the activity handle it. */
    open fun onBackPressedHandled(): Boolean = false
}
