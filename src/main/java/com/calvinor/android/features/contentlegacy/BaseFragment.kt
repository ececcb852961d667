package com.calvinor.android.features.contentlegacy

/**
 * The base of the widget screens' fragments: reaches their activity; the app's base tells them
 * when they become visible or hidden to the user.
 */
abstract class BaseFragment : com.calvinor.android.app.BaseFragment() {

    /** The widget screen this fragment is shown in. */
    fun getContentActivity(): WidgetBaseActivity = requireActivity() as WidgetBaseActivity
}
