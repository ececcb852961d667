package com.calvinor.android.features.contentlegacy.ui.details.webinmobile

import android.content.Context
import androidx.fragment.app.Fragment

/** Injects the web-in-mobile page from the app component before its own code runs. */
abstract class Hilt_ContentDetailsWebInMobileFragment : Fragment() {

    override fun onAttach(context: Context) {
        (requireActivity().application as core.ExternalLink).component.bind(this as ContentDetailsWebInMobileFragment)
        super.onAttach(context)
    }
}
