package webview

import android.util.Log
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient

/** Logs the console messages of a web view's pages under [tag]. */
open class LoggingWebChromeClient(private val tag: String) : WebChromeClient() {
    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        Log.d(tag, "${consoleMessage.message()} (${consoleMessage.sourceId()}:${consoleMessage.lineNumber()})")
        return true
    }
}
