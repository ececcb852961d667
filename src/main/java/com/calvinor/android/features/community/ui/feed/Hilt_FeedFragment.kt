package com.calvinor.android.features.community.ui.feed

import androidx.lifecycle.ViewModelProvider

/**
 * FeedFragment's base: injects it from the app component when it is attached, and builds its view
 * models from the component's factory.
 */
abstract class Hilt_FeedFragment : core.InjectedFragment<FeedFragment>({ injectFeedFragment(it) }) {

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = (requireContext().applicationContext as core.ExternalLink).component.viewModelFactory
}
