/*
 * Supplies view-model creation extras for a fragment. It uses the parent supplier's extras when
 * that supplier exists and returns non-null, and otherwise falls back to the hosting activity's
 * defaults.
 */
package com.calvinor.android.features.post.ui.save

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class FragmentCreationExtrasLambda(
    val parentExtras: (() -> CreationExtras)?,
    private val fragment: Fragment,
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        parentExtras?.invoke()?.let { return it }

        return fragment.requireActivity().defaultViewModelCreationExtras
    }
}
