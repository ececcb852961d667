package socialsignin

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Keeps a web view on the pages it opens until one leads to [host]: that address is handed to
 * [onRedirect] instead of being loaded.
 */
abstract class UrlWebViewClient(private val host: String) : WebViewClient() {

    abstract fun onRedirect(uri: Uri)

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
        redirects(request.url)

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = redirects(Uri.parse(url))

    private fun redirects(uri: Uri): Boolean {
        if (uri.host != host) return false
        onRedirect(uri)
        return true
    }
}
