package com.calvinor.android.features.home

import android.os.Bundle

/**
 * HomeActivity's base: injects it from the app component, gives its view models the component's
 * factory, and hands back presses to handleBackPress.
 */
abstract class Hilt_HomeActivity : core.InjectedActivity<HomeActivity>({ injectHomeActivity(it) }) {

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)
        handBackTo(::handleBackPress)
    }

    /** Returns whether the back press was handled. */
    open fun handleBackPress(): Boolean = false
}
