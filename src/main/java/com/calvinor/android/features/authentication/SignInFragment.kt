/*
 * Offers three ways to sign in, each button dispatching one action to the shared AuthViewModel:
 * UseEmail, UseWorkplace or UseOneTimeCode. The fragment does not navigate itself; the next screen
 * follows from the view model. Messages and progress show through bindMessages.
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
 * How to sign in: find the organisation by e-mail or workplace address, or use a one-time code.
 */
class SignInFragment : Fragment() {

    /**
     * Shared with the other sign-in screens through the activity.
     */
    private val viewModel: AuthViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_sign_in, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.auth_use_email).setOnClickListener { viewModel.dispatch(AuthAction.UseEmail) }
        view.findViewById<View>(R.id.auth_use_workplace).setOnClickListener { viewModel.dispatch(AuthAction.UseWorkplace) }
        view.findViewById<View>(R.id.auth_use_code).setOnClickListener { viewModel.dispatch(AuthAction.UseOneTimeCode) }
        bindMessages(viewModel, view)
    }

    companion object {
        fun newInstance() = SignInFragment()
    }
}
