package com.calvinor.android.features.community.ui.feed

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * FeedFragment's base: injects it from the app component when it is attached, and builds its view
 * models from the component's factory.
 */
abstract class Hilt_FeedFragment : Fragment() {

    override fun onAttach(context: Context) {
        (context.applicationContext as core.ExternalLink).component.injectFeedFragment(this as FeedFragment)
        super.onAttach(context)
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = (requireContext().applicationContext as core.ExternalLink).component.viewModelFactory
}
