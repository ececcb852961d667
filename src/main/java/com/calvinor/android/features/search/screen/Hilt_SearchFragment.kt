package com.calvinor.android.features.search.screen

import androidx.fragment.app.Fragment

/**
 * The search fragment's base: tells it when it becomes visible or hidden to the user.
 */
abstract class Hilt_SearchFragment : Fragment() {

    /** Called when the fragment is shown (resumed and not hidden) or stops being shown. */
    open fun onVisibilityChanged(visible: Boolean) {}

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
