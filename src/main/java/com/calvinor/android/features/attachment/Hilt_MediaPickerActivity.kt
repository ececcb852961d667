package com.calvinor.android.features.attachment

import android.os.Bundle

/**
 * Injects the media picker from the app component before it is created, and builds its view
 * models from the component's factory. It hands Back to the screen's [handleBackPress].
 */
abstract class Hilt_MediaPickerActivity : core.InjectedActivity<MediaPickerActivity>({ injectMediaPickerActivity(it) }) {

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)
        handBackTo(::handleBackPress)
    }

    /** Back was handled by the screen; false lets the activity handle it. */
    open fun handleBackPress(): Boolean = false
}
