package com.calvinor.android.features.user.directory.ui.profile

import android.os.Bundle
import com.calvinor.android.R
import core.setTitledContent

/**
 * Injects the profile screen from the app component before it is created, and builds its view
 * models from the component's factory. It lays the screen out as a toolbar over the fragment
 * container, the toolbar with an up arrow when [isUpNavigationEnabled].
 */
abstract class Hilt_UserProfileDetailsActivity :
    core.InjectedActivity<UserProfileDetailsActivity>({ injectUserProfileDetailsActivity(it) }) {

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)
        if (isUpNavigationEnabled()) setTitledContent(null) { onSupportNavigateUp() } else setContentView(R.layout.titled_screen)
    }

    /** The toolbar has an up arrow. */
    open fun isUpNavigationEnabled(): Boolean = false
}
