/*
 * Dispatches FindByEmail with the typed address to the shared AuthViewModel, which looks up the
 * organisation. Messages and progress show through bindMessages.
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
import android.widget.EditText
import resources.R

/**
 * Finds the organisation by the person's e-mail address.
 */
class LoginSsoMailFragment : Fragment() {

    private val viewModel: AuthViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_login_sso_mail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val email = view.findViewById<EditText>(R.id.auth_email)
        // Only on first creation, so a recreated screen keeps what the person typed and not the
        // stored address.
        if (savedInstanceState == null) email.setText(viewModel.email)
        view.findViewById<View>(R.id.auth_continue).setOnClickListener {
            // Sent as typed, untrimmed, even when empty.
            viewModel.dispatch(AuthAction.FindByEmail(email.text.toString()))
        }
        bindMessages(viewModel, view)
    }

    companion object {
        fun newInstance() = LoginSsoMailFragment()
    }
}
