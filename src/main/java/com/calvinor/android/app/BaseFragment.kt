package com.calvinor.android.app

import androidx.fragment.app.Fragment

/** The base of the app's fragments: tells them when they become visible or hidden to the user. */
abstract class BaseFragment : Fragment() {

    /** Called when the fragment is shown (resumed and not hidden) or stops being shown. */
    open fun onVisibilityChanged(isVisibleToUser: Boolean) {}

    override fun onResume() {
        super.onResume()
        if (!isHidden) onVisibilityChanged(true)
    }

    override fun onPause() {
        if (!isHidden) onVisibilityChanged(false)
        super.onPause()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (isResumed) onVisibilityChanged(!hidden)
    }
}
