/*
 * Dispatches FindByWorkplace with the typed workplace address to the shared AuthViewModel.
 * Messages and progress show through bindMessages.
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
 * Finds the organisation by its workplace address.
 */
class LoginSsoWorkplaceFragment : Fragment() {

    private val viewModel: AuthViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_login_sso_workplace, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Unlike the e-mail screens, nothing is prefilled from the view model.
        val workplace = view.findViewById<EditText>(R.id.auth_workplace)
        view.findViewById<View>(R.id.auth_continue).setOnClickListener {
            // Read at tap time and sent as typed, empty input included.
            viewModel.dispatch(AuthAction.FindByWorkplace(workplace.text.toString()))
        }
        bindMessages(viewModel, view)
    }

    companion object {
        fun newInstance() = LoginSsoWorkplaceFragment()
    }
}
