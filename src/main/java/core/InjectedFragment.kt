package core

import android.content.Context
import androidx.fragment.app.Fragment
import app.component.AppComponent

/**
 * The one pattern of the fragments' Hilt_X bases: [inject] sets the fragment's fields from the app
 * component when it is attached, before its own code runs.
 */
abstract class InjectedFragment<T : Any>(private val inject: AppComponent.(T) -> Unit) : Fragment() {

    override fun onAttach(context: Context) {
        @Suppress("UNCHECKED_CAST")
        (requireActivity().application as ExternalLink).component.inject(this as T)
        super.onAttach(context)
    }
}
