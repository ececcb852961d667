package webviewlistener

/**
 * Told what a WebView's page does: when it has loaded and what its JavaScript bridge posts.
 */
interface WebViewListener {
    fun onPageFinished(url: String?)
}
