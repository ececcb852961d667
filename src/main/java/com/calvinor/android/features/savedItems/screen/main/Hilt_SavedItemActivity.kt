package com.calvinor.android.features.savedItems.screen.main

import android.os.Bundle
import com.calvinor.android.R
import core.setTitledContent

/**
 * Injects the saved items screen from the app component before it is created, and builds its view
 * models from the component's factory. It lays the screen out as a toolbar with an up arrow over
 * the fragment container, and hands Back and up to the screen's [onNavigateBack].
 */
abstract class Hilt_SavedItemActivity : core.InjectedActivity<SavedItemActivity>({ injectSavedItemActivity(it) }) {

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)
        setTitledContent(R.string.saved_items_title) { onNavigateBack() }
        handBackTo(::onNavigateBack)
    }

    /** Back was handled by the screen; false lets the activity handle it. */
    open fun onNavigateBack(): Boolean = false
}
