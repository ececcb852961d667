package com.calvinor.android.features.appintent

/** AppIntentActivity's base: injects it from the app component and gives its view models the component's factory. */
abstract class Hilt_AppIntentActivity : core.InjectedActivity<AppIntentActivity>({ injectAppIntentActivity(it) }) {

    /** Whether the screen shows the splash while it starts. */
    open fun isSplashEnabled(): Boolean = true
}
