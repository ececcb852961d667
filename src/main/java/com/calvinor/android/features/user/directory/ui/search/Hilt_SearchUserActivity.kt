package com.calvinor.android.features.user.directory.ui.search

import android.os.Bundle
import com.calvinor.android.R

/**
 * SearchUserActivity's base: lays the screen out as the container of its fragment, whose view
 * models come from the app component's factory. It has no fields to inject.
 */
abstract class Hilt_SearchUserActivity : core.InjectedActivity<SearchUserActivity>() {

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)
        setContentView(R.layout.search_user)
    }
}
