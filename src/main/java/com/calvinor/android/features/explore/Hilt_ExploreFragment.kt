package com.calvinor.android.features.explore

import android.content.Context
import androidx.fragment.app.Fragment

/**
 * ExploreFragment's base: injects it from the app component when it is attached.
 */
abstract class Hilt_ExploreFragment : Fragment() {

    override fun onAttach(context: Context) {
        (context.applicationContext as core.ExternalLink).component.injectExploreFragment(this as ExploreFragment)
        super.onAttach(context)
    }
}
