package com.calvinor.android.features.community.ui.feed

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider

/**
 * FeedActivity's base: injects it from the app component before it is created, and builds its view
 * models from the component's factory.
 */
abstract class Hilt_FeedActivity : com.microsoft.intune.mam.client.app.MAMAppCompatActivity() {

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        (application as core.ExternalLink).component.injectFeedActivity(this as FeedActivity)
        super.onMAMCreate(savedInstanceState)
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = (application as core.ExternalLink).component.viewModelFactory
}
