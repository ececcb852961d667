/*
 * Sets the activity title to the module name, or to a default string when none was given, and
 * hosts a FeedFragment for the module id in its container.
 */
package com.calvinor.android.features.personalfeed.screen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.calvinor.android.R
import com.calvinor.android.app.BaseFragment
import com.calvinor.android.features.community.ui.feed.FeedFragment

/**
 * The feed of one feed module: the home feed's page, for the module's stream; the page's title is
 * the module's.
 */
class PersonalFeedFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.personal_feed, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireActivity().title = arguments?.getString(ARG_NAME) ?: getString(R.string.personal_feed_default_name)
        // Only on first creation: after recreation the child fragment manager restores the
        // FeedFragment, and adding it again would stack a second one.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.fragment_container, FeedFragment.newInstance(arguments?.getString(ARG_ID))).commit()
        }
    }

    companion object {
        private const val ARG_ID = "id"
        private const val ARG_NAME = "name"

        fun newInstance(feedModuleId: String?, feedModuleName: String?) = PersonalFeedFragment().apply {
            // Both values may be null; bundleOf stores them as nulls, and the getters above read
            // null back.
            arguments = bundleOf(ARG_ID to feedModuleId, ARG_NAME to feedModuleName)
        }
    }
}
