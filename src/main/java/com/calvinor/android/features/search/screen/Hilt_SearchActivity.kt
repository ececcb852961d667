package com.calvinor.android.features.search.screen

import android.os.Bundle
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import app.resources.ResourceIds

/**
 * Injects the search screen from the app component before it is created, and builds its view
 * models from the component's factory. The screen is one container for its fragment. It hands Back
 * to the screen's [onNavigateBack].
 */
abstract class Hilt_SearchActivity : com.microsoft.intune.mam.client.app.MAMAppCompatActivity() {

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        (application as core.ExternalLink).component.injectSearchActivity(this as SearchActivity)
        super.onMAMCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = ResourceIds.fragmentContainer })
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (!onNavigateBack()) {
                    isEnabled = false
                    onBackPressedDispatcher.onBackPressed()
                    isEnabled = true
                }
            }
        })
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = (application as core.ExternalLink).component.viewModelFactory

    /** Back was handled by the screen; false lets the activity handle it. */
    open fun onNavigateBack(): Boolean = false
}
