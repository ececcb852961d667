package com.calvinor.android.features.webpages.screen

import android.os.Bundle

/**
 * Injects the web page screen from the app component before it is created, and builds its view
 * models from the component's factory. It hands Back to the screen's [onNavigateBack].
 */
abstract class Hilt_WebpagesActivity : core.InjectedActivity<WebpagesActivity>({ injectWebpagesActivity(it) }) {

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)
        handBackTo(::onNavigateBack)
    }

    /** Back was handled by the screen; false lets the activity handle it. */
    open fun onNavigateBack(): Boolean = false
}
