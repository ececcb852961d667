package com.calvinor.android.features.explore

import analytics.AnalyticsCallbacks
import analytics.AnalyticsScreen
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.core.LinkLauncher
import app.resources.ResourceIds2
import app.upload.PathHelper
import explore.inject.ExploreKeys
import language.LanguageProvider

/**
 * The explore page of the organisation's navigation: its web page in the reader's language. A link
 * that leaves the page opens through the link launcher, in the app when it is the organisation's.
 */
class ExploreFragment : Hilt_ExploreFragment() {

    lateinit var analyticsCallbacks: AnalyticsCallbacks
    lateinit var languageProvider: LanguageProvider
    lateinit var pathHelper: PathHelper
    lateinit var linkLauncher: LinkLauncher

    /** The page's address in the reader's language: its address, then the language's tag. */
    val pageUrl: String
        get() = pathHelper.join(requireArguments().getString(ExploreKeys.EXPLORE_KEY), languageProvider.language.tag, null)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(inflater.context).apply {
            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                    val url = request.url.toString()
                    if (url.startsWith(pageUrl)) return false
                    return linkLauncher.startLinkInContext(view.context, url, ResourceIds2.defaultLinkResource)
                }
            }
            loadUrl(pageUrl)
        }

    override fun onResume() {
        super.onResume()
        analyticsCallbacks.onActivityScreen(requireActivity(), AnalyticsScreen.EXPLORE, ExploreKeys.EXPLORE_KEY)
    }

    companion object {
        /** The explore page at [url], the address the organisation's navigation gives it. */
        fun newInstance(url: String) = ExploreFragment().apply {
            arguments = Bundle().apply { putString(ExploreKeys.EXPLORE_KEY, url) }
        }
    }
}
