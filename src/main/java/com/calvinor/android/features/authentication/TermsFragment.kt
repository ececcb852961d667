/*
 * Dispatches AcceptTerms or DeclineTerms to the shared AuthViewModel from its two buttons, and
 * shows the view model's messages and progress through bindMessages. The view model decides what
 * follows either choice.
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
 * The organisation's terms and conditions, to accept before the app opens.
 */
class TermsFragment : Fragment() {

    private val viewModel: AuthViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_terms, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.auth_accept_terms).setOnClickListener { viewModel.dispatch(AuthAction.AcceptTerms) }
        // Declining is only dispatched; this screen does not close or leave on its own.
        view.findViewById<View>(R.id.auth_decline_terms).setOnClickListener { viewModel.dispatch(AuthAction.DeclineTerms) }
        bindMessages(viewModel, view)
    }

    companion object {
        fun newInstance() = TermsFragment()
    }
}
