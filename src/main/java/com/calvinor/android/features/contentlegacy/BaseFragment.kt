package com.calvinor.android.features.contentlegacy

/**
 * The base of the widget screens' fragments: reaches their activity, and tells them when they
 * become visible or hidden to the user.
 */
abstract class BaseFragment : com.calvinor.android.app.BaseFragment() {

    /** The widget screen this fragment is shown in. */
    fun getContentActivity(): WidgetBaseActivity = requireActivity() as WidgetBaseActivity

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
