package com.calvinor.android.features.content.screen.details

import android.content.Context
import androidx.fragment.app.Fragment

/** Injects the content page from the app component before it is attached. */
abstract class Hilt_ContentDetailsFragment : Fragment() {

    override fun onAttach(context: Context) {
        (requireActivity().application as core.ExternalLink).component.injectContentDetailsFragment(this as ContentDetailsFragment)
        super.onAttach(context)
    }
}
