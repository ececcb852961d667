/*
 * Adds one button per organisation held by the shared AuthViewModel and dispatches the chosen
 * organisation's id. The list is read once when the view is created and is not observed, so later
 * changes only show after the view is rebuilt.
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
import android.widget.Button
import android.widget.LinearLayout
import resources.R

/**
 * The organisations the e-mail address belongs to, one button each.
 */
class LoginPickOrganizationFragment : Fragment() {

    private val viewModel: AuthViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_login_pick_organization, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<LinearLayout>(R.id.auth_organizations)
        // An empty list leaves no buttons. The layout is inflated fresh each time, so buttons
        // don't pile up.
        viewModel.organizations.forEach { organization ->
            list.addView(Button(requireContext()).apply {
                text = organization.name
                // Only the id is sent, not the whole organisation.
                setOnClickListener { viewModel.dispatch(AuthAction.PickOrganization(organization.id)) }
            })
        }
        bindMessages(viewModel, view)
    }

    companion object {
        fun newInstance() = LoginPickOrganizationFragment()
    }
}
