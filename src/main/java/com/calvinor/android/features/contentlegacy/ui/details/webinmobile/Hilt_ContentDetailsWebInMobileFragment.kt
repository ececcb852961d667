package com.calvinor.android.features.contentlegacy.ui.details.webinmobile

/** Injects the web-in-mobile page from the app component before its own code runs. */
abstract class Hilt_ContentDetailsWebInMobileFragment : core.InjectedFragment<ContentDetailsWebInMobileFragment>({ bind(it) })
