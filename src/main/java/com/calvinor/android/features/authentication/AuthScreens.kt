package com.calvinor.android.features.authentication

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import auth.AuthViewModel
import linking.setProgressVisible
import resources.R

/**
 * Shows the sign-in flow's message in the screen's auth_message view and its progress on the
 * activity, while the screen's view lives.
 */
internal fun Fragment.bindMessages(viewModel: AuthViewModel, view: View) {
    val message = view.findViewById<TextView>(R.id.auth_message)
    viewModel.message.observe(viewLifecycleOwner) { text ->
        message.text = text
        message.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
    viewModel.loading.observe(viewLifecycleOwner) { loading ->
        activity?.setProgressVisible(loading)
    }
}
