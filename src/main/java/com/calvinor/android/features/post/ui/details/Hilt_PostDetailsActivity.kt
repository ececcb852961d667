package com.calvinor.android.features.post.ui.details

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider

/**
 * Injects the post page from the app component before it is created, and builds its view models
 * from the component's factory.
 */
abstract class Hilt_PostDetailsActivity : com.microsoft.intune.mam.client.app.MAMAppCompatActivity() {

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        (application as core.ExternalLink).component.injectPostDetailsActivity(this as PostDetailsActivity)
        super.onMAMCreate(savedInstanceState)
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = (application as core.ExternalLink).component.viewModelFactory

    /** The page shows one post on its own rather than inside another screen. */
    open fun isStandalone(): Boolean = false
}
