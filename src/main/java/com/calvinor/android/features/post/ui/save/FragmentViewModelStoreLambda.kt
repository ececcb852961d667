/*
 * Returns the hosting activity's view-model store, so view models obtained through it are scoped
 * to the activity.
 */
package com.calvinor.android.features.post.ui.save

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class FragmentViewModelStoreLambda(private val fragment: Fragment) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
