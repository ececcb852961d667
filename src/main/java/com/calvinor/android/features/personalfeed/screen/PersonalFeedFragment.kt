package com.calvinor.android.features.personalfeed.screen

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.calvinor.android.R
import com.calvinor.android.app.BaseFragment

/**
 * The feed of one feed module, by its page title. The feed area is not in the app yet, so the page
 * names the module.
 */
class PersonalFeedFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            gravity = Gravity.CENTER
            text = getString(
                R.string.area_placeholder,
                arguments?.getString(ARG_NAME) ?: getString(R.string.personal_feed_default_name),
            )
        }

    companion object {
        private const val ARG_NAME = "name"

        fun newInstance(feedModuleName: String?) = PersonalFeedFragment().apply {
            arguments = Bundle().apply { putString(ARG_NAME, feedModuleName) }
        }
    }
}
