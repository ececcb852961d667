package com.calvinor.android.features.community.ui.list

import android.os.Bundle
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import com.calvinor.android.R

/**
 * Injects the community list screen from the app component before it is created, and builds its
 * view models from the component's factory. It lays the screen out as the fragment container
 * (R.id.content) and hands Back to the screen's [handleBackPressed].
 */
abstract class Hilt_CommunityListActivity : com.microsoft.intune.mam.client.app.MAMAppCompatActivity() {

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        (application as core.ExternalLink).component.injectCommunityListActivity(this as CommunityListActivity)
        super.onMAMCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.content })
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (!handleBackPressed()) {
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
    open fun handleBackPressed(): Boolean = false
}
