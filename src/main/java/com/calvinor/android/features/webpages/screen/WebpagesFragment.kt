package com.calvinor.android.features.webpages.screen

import analytics.AnalyticsScreen
import android.annotation.SuppressLint
import android.app.DownloadManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.webkit.URLUtil
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.calvinor.android.R
import com.calvinor.android.app.BaseFragment
import com.calvinor.android.features.webpages.pixelperfect.domain.WebViewDataSource
import com.calvinor.android.features.webpages.pixelperfect.domain.model.PixelPerfectJsData
import com.calvinor.android.features.webpages.pixelperfect.domain.model.PixelPerfectJsDataError
import com.calvinor.android.features.webpages.pixelperfect.domain.model.PixelPerfectJsDataImageGallery
import com.calvinor.android.features.webpages.pixelperfect.domain.model.PixelPerfectJsDataRedirect
import com.calvinor.android.widget.setVisible
import kotlinx.coroutines.launch

/**
 * Shows one web page in a WebView, its links opening in the same view. The page talks to the app
 * through its JavaScript bridge ([WebViewDataSource.PixelPerfectJavascriptInterface]): an error
 * replaces the page with a message, an article redirect and an image gallery open in the view. The
 * page's address is resolved by the screen's url resolver; pulling down reloads it when allowed; a
 * page opened from a notification marks that notification read; a file it offers is downloaded
 * under the name the screen's document builder gives it. Each time it shows, the page is tracked as
 * the screen its analytics argument names, sent by its module (by the web pages' fragment without one).
 */
class WebpagesFragment : BaseFragment() {

    private var webView: WebView? = null
    private var refresh: SwipeRefreshLayout? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val errorView = TextView(context).apply {
            gravity = Gravity.CENTER
            text = getString(R.string.webpage_unavailable)
            setVisible(false)
        }
        val webView = WebView(context).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            webViewClient = object : WebViewClient() {
                override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                    view.setVisible(true)
                    errorView.setVisible(false)
                }

                override fun onPageFinished(view: WebView, url: String?) {
                    refresh?.isRefreshing = false
                }
            }
            setDownloadListener { url, _, contentDisposition, mimeType, _ -> download(url, contentDisposition, mimeType) }
            addJavascriptInterface(
                object : WebViewDataSource.PixelPerfectJavascriptInterface(BRIDGE_NAME) {
                    override fun postMessage(jsonData: String) {
                        // The bridge calls in on a WebView thread.
                        val data = runCatching { PixelPerfectJsData.fromJson(jsonData) }.getOrNull()
                        post { onMessage(data, errorView) }
                    }
                },
                BRIDGE_NAME,
            )
        }
        this.webView = webView
        requireActivity().title = arguments?.getString(ARG_DISPLAYED_NAME) ?: arguments?.getString(ARG_MODULE_NAME) ?: requireActivity().title
        if (savedInstanceState == null) {
            val url = requireArguments().getString(ARG_URL).orEmpty()
            webView.loadUrl((activity as? WebpagesActivity)?.urlResolver?.resolve(url, null) ?: url)
            requireArguments().getString(ARG_NOTIFICATION_ID)?.let { markRead(it) }
        } else {
            webView.restoreState(savedInstanceState)
        }
        val refresh = SwipeRefreshLayout(context).apply {
            isEnabled = requireArguments().getBoolean(ARG_ALLOW_PULL_TO_REFRESH, true)
            setOnRefreshListener { webView.reload() }
            addView(webView)
        }
        this.refresh = refresh
        return FrameLayout(context).apply {
            addView(refresh)
            addView(errorView)
        }
    }

    /** A file the page offers is downloaded under the name the screen's document builder gives it. */
    private fun download(url: String, contentDisposition: String?, mimeType: String?) {
        if (!URLUtil.isHttpUrl(url) && !URLUtil.isHttpsUrl(url)) return
        val guessed = URLUtil.guessFileName(url, contentDisposition, mimeType)
        val name = (activity as? WebpagesActivity)?.documentBuilder
            ?.build(guessed.substringBeforeLast('.'), guessed.substringAfterLast('.', "")) ?: guessed
        val request = DownloadManager.Request(Uri.parse(url)).setMimeType(mimeType).setTitle(name)
            .setDestinationInExternalFilesDir(requireContext(), Environment.DIRECTORY_DOWNLOADS, name)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        requireContext().getSystemService(DownloadManager::class.java).enqueue(request)
    }

    private fun markRead(notificationId: String) {
        val component = (requireContext().applicationContext as core.ExternalLink).component
        component.scope.launch { runCatching { component.notificationUseCase.markAsRead(notificationId) } }
    }

    private fun onMessage(data: PixelPerfectJsData?, errorView: TextView) {
        val webView = webView ?: return
        when (data) {
            is PixelPerfectJsDataError -> {
                webView.setVisible(false)
                errorView.setVisible(true)
            }
            is PixelPerfectJsDataRedirect.RedirectArticle -> webView.loadUrl(data.url)
            is PixelPerfectJsDataImageGallery ->
                data.images.getOrNull(data.activeImageIndex)?.let { webView.loadUrl(it.image) }
            null -> Unit
        }
    }

    override fun onResume() {
        super.onResume()
        val screen = requireArguments().getSerializable(ARG_ANALYTICS_SCREEN) as? AnalyticsScreen ?: AnalyticsScreen.NONE
        (requireContext().applicationContext as core.ExternalLink).component.trackingManager
            .onActivityScreen(requireActivity(), screen, requireArguments().getString(ARG_MODULE_ID) ?: TRACKING_SENDER)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        webView?.saveState(outState)
    }

    override fun onDestroyView() {
        webView?.destroy()
        webView = null
        refresh = null
        super.onDestroyView()
    }

    /** Goes back in the page's history; false when it has none. */
    fun canGoBack(): Boolean {
        val webView = webView ?: return false
        return webView.canGoBack().also { if (it) webView.goBack() }
    }

    companion object {
        /** The name the page's JavaScript calls the bridge by. */
        const val BRIDGE_NAME = "CalviNorBridge"

        /** The sender a page without a module is tracked by: the activity's fragment tag's base. */
        private const val TRACKING_SENDER = "frag:webPages"

        private const val ARG_URL = "url"
        private const val ARG_ANALYTICS_SCREEN = "analyticsScreen"
        private const val ARG_MODULE_ID = "moduleId"
        private const val ARG_MODULE_NAME = "moduleName"
        private const val ARG_DISPLAYED_NAME = "displayedName"
        private const val ARG_NOTIFICATION_ID = "notificationId"
        private const val ARG_ALLOW_PULL_TO_REFRESH = "allowPullToRefresh"

        fun newInstance(
            url: String,
            analyticsScreen: AnalyticsScreen,
            moduleId: String?,
            moduleName: String?,
            displayedName: String?,
            notificationId: String?,
            allowPullToRefresh: Boolean,
        ) = WebpagesFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_URL, url)
                putSerializable(ARG_ANALYTICS_SCREEN, analyticsScreen)
                putString(ARG_MODULE_ID, moduleId)
                putString(ARG_MODULE_NAME, moduleName)
                putString(ARG_DISPLAYED_NAME, displayedName)
                putString(ARG_NOTIFICATION_ID, notificationId)
                putBoolean(ARG_ALLOW_PULL_TO_REFRESH, allowPullToRefresh)
            }
        }
    }
}
