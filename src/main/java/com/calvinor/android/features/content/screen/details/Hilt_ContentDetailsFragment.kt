package com.calvinor.android.features.content.screen.details

/** Injects the content page from the app component before it is attached. */
abstract class Hilt_ContentDetailsFragment : core.InjectedFragment<ContentDetailsFragment>({ injectContentDetailsFragment(it) })
