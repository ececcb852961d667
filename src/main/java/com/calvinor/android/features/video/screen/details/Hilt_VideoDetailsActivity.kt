package com.calvinor.android.features.video.screen.details

import android.os.Bundle

/**
 * Injects the video page from the app component before it is created, and builds its view models
 * from the component's factory. It hands Back to the screen's [onNavigateBack].
 */
abstract class Hilt_VideoDetailsActivity : core.InjectedActivity<VideoDetailsActivity>({ injectVideoDetailsActivity(it) }) {

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)
        handBackTo(::onNavigateBack)
    }

    /** Back was handled by the screen; false lets the activity handle it. */
    open fun onNavigateBack(): Boolean = false
}
