package com.calvinor.android.features.personalfeed.screen

import androidx.lifecycle.ViewModelProvider

/**
 * PersonalFeedActivity's base: its view models come from the app component's factory. It has no
 * fields to inject.
 */
abstract class Hilt_PersonalFeedActivity : com.microsoft.intune.mam.client.app.MAMAppCompatActivity() {

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = (application as core.ExternalLink).component.viewModelFactory
}
