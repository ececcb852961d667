package com.calvinor.android.features.chat.ui.channel.search

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.calvinor.android.R

/**
 * SearchChannelActivity's base: lays the screen out as the container of its fragment, whose view
 * models come from the app component's factory.
 */
abstract class Hilt_SearchChannelActivity : com.microsoft.intune.mam.client.app.MAMAppCompatActivity() {

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        (application as core.ExternalLink).component.injectSearchChannelActivity(this as SearchChannelActivity)
        super.onMAMCreate(savedInstanceState)
        setContentView(R.layout.search_channel)
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = (application as core.ExternalLink).component.viewModelFactory
}
