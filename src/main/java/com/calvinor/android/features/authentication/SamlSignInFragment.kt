/*
 * Hosts the SAML provider's login page in a WebView and watches its navigations. A URL that
 * carries a code query parameter is caught and dispatched with its state, and any other URL loads
 * as usual. Messages and progress come from the shared view model through bindMessages.
 */
package com.calvinor.android.features.authentication

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import auth.AuthViewModel
import authstate.AuthAction
import resources.R

/**
 * The organisation's SAML sign-in page. When the page sends the browser back with a code, the
 * code signs the person in.
 */
class SamlSignInFragment : Fragment() {

    private val viewModel: AuthViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_saml_sign_in, container, false)

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val web = view.findViewById<WebView>(R.id.auth_web)
        // JavaScript is turned on for the provider's sign-in page.
        web.settings.javaScriptEnabled = true
        web.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
                handle(request.url)
        }
        // Nothing loads when there is no SAML provider or when its login URL is null or empty.
        viewModel.samlProvider?.loginUrl?.takeIf { it.isNotEmpty() }?.let(web::loadUrl)
        bindMessages(viewModel, view)
    }

    /** A page that carries a code ends the SAML sign-in. */
    private fun handle(url: Uri): Boolean {
        // Returning false lets the WebView load pages that have no code.
        val code = url.getQueryParameter("code") ?: return false
        // state is null when the URL has none. Returning true keeps the WebView from loading the
        // URL that carries the code.
        viewModel.dispatch(AuthAction.SamlCode(code, url.getQueryParameter("state")))
        return true
    }

    companion object {
        fun newInstance() = SamlSignInFragment()
    }
}
