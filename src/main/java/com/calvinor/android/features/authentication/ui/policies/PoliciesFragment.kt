/*
 * Dispatches AcceptPolicies to the shared AuthViewModel when the accept button is tapped. There is
 * no decline button.
 */
package com.calvinor.android.features.authentication.ui.policies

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
 * The privacy policy, accepted once before signing in.
 */
class PoliciesFragment : Fragment() {

    private val viewModel: AuthViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_policies, container, false)

    /**
     * bindMessages is not called, so no sign-in messages or progress appear on this screen.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.auth_accept_policies).setOnClickListener {
            viewModel.dispatch(AuthAction.AcceptPolicies)
        }
    }

    companion object {
        fun newInstance() = PoliciesFragment()
    }
}
