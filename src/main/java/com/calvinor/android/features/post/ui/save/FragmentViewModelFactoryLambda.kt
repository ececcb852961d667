/*
 * Supplies the hosting activity's default view-model factory for a fragment; requireActivity
 * throws if it is called before the fragment is attached.
 */
package com.calvinor.android.features.post.ui.save

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class FragmentViewModelFactoryLambda(
    private val fragment: Fragment,
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
