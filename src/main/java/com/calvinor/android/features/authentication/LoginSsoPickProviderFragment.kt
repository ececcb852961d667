/*
 * Lists the sign-in providers held by the shared AuthViewModel as buttons, read once when the view
 * is created, and dispatches the whole provider object when one is tapped. Each button shows the
 * provider's own name when it has one, and otherwise a label for its type.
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
import identity.ProviderType
import resources.R

/**
 * The organisation's ways to sign in, one button each.
 */
class LoginSsoPickProviderFragment : Fragment() {

    private val viewModel: AuthViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_login_sso_pick_provider, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<LinearLayout>(R.id.auth_providers)
        viewModel.providers.forEach { provider ->
            list.addView(Button(requireContext()).apply {
                // For example, a provider with a null name and type GOOGLE shows
                // auth_provider_google, while SAML and OKTA_SDK share the generic sso label. The
                // when is used as an expression, so a new ProviderType value must get a label here
                // before this compiles.
                text = provider.name ?: getString(
                    when (provider.type) {
                        ProviderType.EMAIL -> R.string.auth_provider_email
                        ProviderType.MICROSOFT -> R.string.auth_provider_microsoft
                        ProviderType.GOOGLE -> R.string.auth_provider_google
                        ProviderType.SAML, ProviderType.OKTA_SDK -> R.string.auth_provider_sso
                    }
                )
                // The whole provider is dispatched, not just its type.
                setOnClickListener { viewModel.dispatch(AuthAction.PickProvider(provider)) }
            })
        }
        bindMessages(viewModel, view)
    }

    companion object {
        fun newInstance() = LoginSsoPickProviderFragment()
    }
}
