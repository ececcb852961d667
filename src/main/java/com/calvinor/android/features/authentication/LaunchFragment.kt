/*
 * Inflates the welcome layout and sends GetStarted to the activity-wide AuthViewModel when its
 * button is tapped. The view model, not this fragment, decides what comes next.
 */
package com.calvinor.android.features.authentication

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import auth.AuthViewModel
import authstate.AuthAction

import resources.R

/**
 * The welcome screen of a first start.
 */
class LaunchFragment : Fragment() {

    /**
     * Scoped to the activity, so every sign-in screen shares this one view model and its state.
     */
    private val viewModel: AuthViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_launch, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // bindMessages is not called here, so this screen shows no sign-in messages or progress.
        view.findViewById<View>(R.id.auth_get_started).setOnClickListener {
            viewModel.dispatch(AuthAction.GetStarted)
        }
    }

    companion object {
        /**
         * Takes no arguments; everything the screen needs comes from the shared view model.
         */
        fun newInstance() = LaunchFragment()
    }
}
