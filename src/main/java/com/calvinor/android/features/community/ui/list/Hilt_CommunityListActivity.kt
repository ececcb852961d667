package com.calvinor.android.features.community.ui.list

import android.os.Bundle
import android.widget.FrameLayout
import com.calvinor.android.R

/**
 * Injects the community list screen from the app component before it is created, and builds its
 * view models from the component's factory. It lays the screen out as the fragment container
 * (R.id.content) and hands Back to the screen's [handleBackPressed].
 */
abstract class Hilt_CommunityListActivity : core.InjectedActivity<CommunityListActivity>({ injectCommunityListActivity(it) }) {

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.content })
        handBackTo(::handleBackPressed)
    }

    /** Back was handled by the screen; false lets the activity handle it. */
    open fun handleBackPressed(): Boolean = false
}
