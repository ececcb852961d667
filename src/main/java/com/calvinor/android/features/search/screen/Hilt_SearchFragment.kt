package com.calvinor.android.features.search.screen

/**
 * The search fragment's base: the app's base fragment tells it when it becomes visible or hidden
 * to the user.
 */
abstract class Hilt_SearchFragment : com.calvinor.android.app.BaseFragment()
