package com.calvinor.android.features.report.ui.user

import android.content.Context
import androidx.fragment.app.Fragment

/**
 * Injects the report fragment from the app component when it is attached.
 */
abstract class Hilt_ReportUserFragment : Fragment() {

    override fun onAttach(context: Context) {
        (requireActivity().application as core.ExternalLink).component.injectReportUserFragment(this as ReportUserFragment)
        super.onAttach(context)
    }
}
