package com.calvinor.android.features.post.ui.save

import androidx.lifecycle.ViewModelProvider
import app.R
import com.google.android.material.appbar.AppBarLayout

/**
 * Injects the post editor from the app component before it is attached, builds its view models
 * from the component's factory, tells it when it is shown or hidden, and lets it hold its app bar
 * in place while the post is being written.
 */
abstract class Hilt_SavePostFragment : core.InjectedFragment<SavePostFragment>({ injectSavePostFragment(it) }) {

    val appBarController = AppBarController()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = (requireActivity().application as core.ExternalLink).component.viewModelFactory

    /** Called when the screen is shown (resumed and not hidden) or stops being shown. */
    open fun onScreenVisibilityChanged(isVisible: Boolean) {}

    override fun onResume() {
        super.onResume()
        if (!isHidden) onScreenVisibilityChanged(true)
    }

    override fun onPause() {
        if (!isHidden) onScreenVisibilityChanged(false)
        super.onPause()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (isResumed) onScreenVisibilityChanged(!hidden)
    }

    /** The app bar of the screen: locked, it stays shown and no longer scrolls away with the content. */
    inner class AppBarController {

        fun lock() = setScrollFlags(0, expand = true)

        fun unlock() = setScrollFlags(
            AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS,
            expand = false,
        )

        private fun setScrollFlags(flags: Int, expand: Boolean) {
            val root = view ?: return
            val appBar = root.findViewById<AppBarLayout>(R.id.app_bar) ?: return
            val toolbar = root.findViewById<android.view.View>(R.id.toolbar) ?: return
            (toolbar.layoutParams as? AppBarLayout.LayoutParams)?.scrollFlags = flags
            if (expand) appBar.setExpanded(true, false)
        }
    }
}
