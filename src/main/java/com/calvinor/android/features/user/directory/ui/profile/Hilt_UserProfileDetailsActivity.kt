package com.calvinor.android.features.user.directory.ui.profile

import android.os.Bundle
import com.calvinor.android.R
import com.calvinor.android.widget.CalviNorToolbar

/**
 * Injects the profile screen from the app component before it is created, and builds its view
 * models from the component's factory. It lays the screen out as a toolbar over the fragment
 * container, the toolbar with an up arrow when [isUpNavigationEnabled].
 */
abstract class Hilt_UserProfileDetailsActivity :
    core.InjectedActivity<UserProfileDetailsActivity>({ injectUserProfileDetailsActivity(it) }) {

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)
        setContentView(R.layout.titled_screen)
        if (isUpNavigationEnabled()) {
            findViewById<CalviNorToolbar>(R.id.toolbar).apply {
                setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
                setOnNavigationClickListener { onSupportNavigateUp() }
            }
        }
    }

    /** The toolbar has an up arrow. */
    open fun isUpNavigationEnabled(): Boolean = false
}
