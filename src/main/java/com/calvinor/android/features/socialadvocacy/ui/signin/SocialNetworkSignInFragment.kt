/*
 * Shows the sign-in web page for the network held by the shared view model and feeds page
 * redirects back to it. onViewCreated binds the views and clears cookies. It then builds a web
 * view client bound to the host of the tenant's cell url and observes the view model state. Each
 * state is stored and passed to render, which chooses between the progress bar and the web view. A
 * LoadUrl state starts a page load only when its url differs from the last one loaded. The loading
 * flag set there is cleared by onPageFinished, which re-renders to show the web view. Terminal
 * states are left to the activity.
 */
package com.calvinor.android.features.socialadvocacy.ui.signin

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import analytics.AnalyticsEvent
import analytics.TrackingManager
import app.account.OwnerUseCase
import app.network.applyUserAgent
import com.calvinor.android.widget.setVisible
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import playback.PlaybackEvent
import signinmodel.SignInAction
import signinmodel.SignInState
import common.ErrorReporter
import socialnetwork.SocialNetwork
import socialsignin.SocialNetworkSignInViewModel
import socialsignin.UrlWebViewClient
import webview.LoggingWebChromeClient

/**
 * This fragment loads a web view strictly related to one social advocacy network in order to sign in
 * to it. The code that watches the result is happening in the container activity. In order to
 * dispatch the first page load, the fragment relies on the occurrence of a state change in the view
 * model.
 */
@AndroidEntryPoint
class SocialNetworkSignInFragment : Hilt_SocialNetworkSignInFragment() {

    @Inject
    lateinit var trackingManager: TrackingManager

    @Inject
    lateinit var ownerUseCase: OwnerUseCase

    private lateinit var progressBar: ProgressBar
    private lateinit var webView: WebView
    private lateinit var toolbar: Toolbar
    private lateinit var toolbarIcon: ImageView

    private val viewModel: SocialNetworkSignInViewModel by activityViewModels()
    /**
     * Last state received from the view model; null until the first observation delivers one.
     */
    private var state: SignInState? = null
    /**
     * The url last passed to loadUrl, so a repeated LoadUrl with the same url does not reload the
     * page.
     */
    private var currentUrl: String? = null
    /**
     * True from loadUrl until the next onPageFinished; decides whether the progress bar or the web
     * view is visible.
     */
    private var loading = false

    private fun applyState(state: SignInState) {
        this.state = state
        render()
    }

    private fun applyTheme(socialNetwork: SocialNetwork, context: Context) {
        val color = ContextCompat.getColor(context, socialNetwork.colorResId)
        requireActivity().window.statusBarColor = color
        toolbar.setBackgroundColor(color)
        toolbarIcon.setImageResource(socialNetwork.iconResId)
    }

    private fun render() = when (val state = state) {
        /**
         * Robustness to the null state is provided here.
         */
        null -> ErrorReporter.reportUnexpectedState()

        SignInState.Loading -> {
            progressBar.visibility = View.VISIBLE
            webView.visibility = View.GONE
        }

        is SignInState.LoadUrl -> {
            // For example, LoadUrl("a") followed by LoadUrl("a") only re-applies visibility,
            // leaving loading unchanged.
            if (currentUrl != state.url) {
                currentUrl = state.url
                loading = true
                webView.loadUrl(state.url)
            }
            progressBar.setVisible(loading)
            webView.setVisible(!loading)
        }

        // Handled in SocialNetworkSignInActivity
        else -> ErrorReporter.reportUnreachable("Handled in SocialNetworkSignInActivity")
    }

    /**
     * Sends an analytics event carrying the network's analytics name every time the fragment
     * becomes visible.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        if (visible) {
            trackingManager.trackPublicEvent(
                AnalyticsEvent.SocialAdvocacyConnector(viewModel.socialNetwork.analyticsName),
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(app.resources.R.layout.lums_fragment_social_network_sign_in, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressBar = view.findViewById(app.resources.R.id.lumsProgressBar)
        webView = view.findViewById(app.resources.R.id.lumsSocialNetworkSignInWebView)
        webView.applyUserAgent()
        webView.settings.javaScriptEnabled = true
        val cookieManager = CookieManager.getInstance()
        // Removes every cookie from the app's shared cookie store. No callback is passed, so
        // completion is not awaited.
        cookieManager.removeAllCookies(null)

        toolbar = view.findViewById(app.resources.R.id.lumsToolbar)
        toolbar.setNavigationIcon(app.resources.R.drawable.lums_ic_close_white_24dp)
        // The close icon goes through the activity's onSupportNavigateUp, which dispatches Back to
        // the view model.
        toolbar.setNavigationOnClickListener {
            (requireActivity() as AppCompatActivity).onSupportNavigateUp()
        }
        toolbarIcon = view.findViewById(app.resources.R.id.lumsToolbarIcon)

        val owner = ownerUseCase.getOwner()
        // The owner must already be loaded, or check throws IllegalStateException. The check also
        // smart-casts owner so its config can be read.
        check(owner is PlaybackEvent.Loaded)
        val uri = Uri.parse(owner.config.tenant.cellUrl)

        // A cell url without a host throws here.
        val host = requireNotNull(uri?.host)

        webView.webChromeClient = LoggingWebChromeClient("SA sign in")
        // UrlWebViewClient receives that host. Each redirect it reports is forwarded to the view
        // model as UrlReached.
        webView.webViewClient = object : UrlWebViewClient(host) {
            override fun onRedirect(uri: Uri) {
                viewModel.dispatch(SignInAction.UrlReached(uri))
            }

            override fun onPageFinished(view: WebView, url: String) {
                // Only the first finished page after a load clears loading and re-renders. Later
                // finishes, such as redirects inside the page, change nothing.
                if (loading) {
                    loading = false
                    render()
                }
            }
        }

        // Registered after every lateinit view is assigned, because render reads them. Delivery is
        // tied to the view's lifecycle.
        viewModel.state.observe(viewLifecycleOwner, ::applyState)
        // Colours the status bar and toolbar and sets the toolbar icon from the network's
        // resources.
        viewModel.socialNetwork.let { socialNetwork ->
            applyTheme(socialNetwork, view.context)
        }
    }
}
