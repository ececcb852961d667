package com.calvinor.android.features.chat.ui.channel.search

import android.os.Bundle
import com.calvinor.android.R

/**
 * SearchChannelActivity's base: lays the screen out as the container of its fragment, whose view
 * models come from the app component's factory.
 */
abstract class Hilt_SearchChannelActivity : core.InjectedActivity<SearchChannelActivity>({ injectSearchChannelActivity(it) }) {

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)
        setContentView(R.layout.search_channel)
    }
}
