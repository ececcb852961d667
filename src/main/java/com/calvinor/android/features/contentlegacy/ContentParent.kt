package com.calvinor.android.features.contentlegacy

import android.content.Context

/**
 * Injects the link list fragment from the app component when it is attached.
 */
abstract class ContentParent : BaseFragment() {

    override fun onAttach(context: Context) {
        (requireActivity().application as core.ExternalLink).component.injectWidgetLinkListFragment(this as WidgetLinkListFragment)
        super.onAttach(context)
    }
}
