/*
 * Contract for a WebView-backed component that exchanges data with page script. Callers attach it
 * with a ready callback, run expressions through the suspend methods, collect PixelPerfectJsData
 * values (null included) from stateFlow, and finally release it. The nested abstract classes
 * declare the methods that page script can call.
 */
package com.calvinor.android.features.webpages.pixelperfect.domain

import android.content.Context
import android.view.View
import android.webkit.WebView
import androidx.annotation.Keep
import com.calvinor.android.features.webpages.pixelperfect.domain.model.PixelPerfectJsData
import kotlinx.coroutines.flow.MutableSharedFlow
import webviewlistener.WebViewListener

public interface WebViewDataSource {
    /**
     * Root view for the contract
     */
    public val view: View

    /**
     * WebView instance used in the contract
     */
    public val webView: WebView?

    public val stateFlow: MutableSharedFlow<PixelPerfectJsData?>

    public fun attach(context: Context, onReady: () -> Unit)

    public fun setListener(listener: WebViewListener)

    public fun setEnabled(enabled: Boolean)

    public suspend fun runScript(expression: String): String?

    public suspend fun runJavascript(expression: String): String?

    public fun release()

    /**
     * Keep stops code shrinking from removing or renaming this class. The JavascriptInterface
     * annotation is what lets page script call postMessage, which receives its payload as a
     * String.
     */
    @Keep
    public abstract class PixelPerfectJavascriptInterface(
        public val interfaceName: String,
    ) {

        @android.webkit.JavascriptInterface
        public abstract fun postMessage(jsonData: String)
    }

    @Keep
    public abstract class VideoEnableJavascriptInterface(
        public val interfaceName: String
    ) {
        @android.webkit.JavascriptInterface
        public abstract fun notifyVideoEnd()
    }
}
