package com.calvinor.android.features.explore

/**
 * ExploreFragment's base: injects it from the app component when it is attached.
 */
abstract class Hilt_ExploreFragment : core.InjectedFragment<ExploreFragment>({ injectExploreFragment(it) })
