package com.calvinor.android.features.contentlegacy.ui.details.webinmobile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.core.os.bundleOf
import app.account.Bundle2
import app.network.applyUserAgent
import com.calvinor.android.R
import com.calvinor.android.widget.setVisible

/**
 * An article that the organisation renders as a web page: the page, in a WebView that tells the
 * site it is the app's, with a message while it loads.
 */
class ContentDetailsWebInMobileFragment : Hilt_ContentDetailsWebInMobileFragment() {

    /** What the page says while it loads. */
    @JvmField
    var webViewState: Bundle2? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_content_web_in_mobile, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val loading = view.findViewById<TextView>(R.id.web_in_mobile_loading)
        loading.text = webViewState?.title
        view.findViewById<WebView>(R.id.web_in_mobile).apply {
            applyUserAgent()
            @Suppress("SetJavaScriptEnabled")
            settings.javaScriptEnabled = true
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String?) {
                    loading.setVisible(false)
                }
            }
            loadUrl(requireArguments().getString(ARG_URL)!!)
        }
    }

    companion object {
        private const val ARG_URL = "url"

        fun newInstance(url: String) = ContentDetailsWebInMobileFragment().apply { arguments = bundleOf(ARG_URL to url) }
    }
}
