package com.calvinor.android.features.search.screen

import android.os.Bundle
import android.widget.FrameLayout
import app.resources.ResourceIds

/**
 * Injects the search screen from the app component before it is created, and builds its view
 * models from the component's factory. The screen is one container for its fragment. It hands Back
 * to the screen's [onNavigateBack].
 */
abstract class Hilt_SearchActivity : core.InjectedActivity<SearchActivity>({ injectSearchActivity(it) }) {

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = ResourceIds.fragmentContainer })
        handBackTo(::onNavigateBack)
    }

    /** Back was handled by the screen; false lets the activity handle it. */
    open fun onNavigateBack(): Boolean = false
}
