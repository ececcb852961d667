/*
 * Builds its view in code: one padded TextView with the signed-in owner's name, e-mail and
 * organisation, read from the application's component.
 */
package com.calvinor.android.features.info

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.calvinor.android.app.BaseFragment

/** The signed-in owner's name, e-mail address and organisation. */
class AdditionalInfoFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val owner = (requireActivity().application as core.ExternalLink).component.ownerLocalDataSource.state
        // Converts 16 dp to pixels; at a density of 2.0 this gives 32.
        val padding = (16 * resources.displayMetrics.density).toInt()
        return TextView(inflater.context).apply {
            setPadding(padding, padding, padding, padding)
            // Null parts are dropped, so a missing e-mail leaves no blank line; when no owner is
            // signed in, all three parts are dropped.
            text = listOfNotNull(owner?.user?.fullName, owner?.user?.email, owner?.tenant?.name).joinToString("\n")
        }
    }
}
