package app.web

/** How tall the web view of a web-rendered page is: its content's height, or the whole screen. */
sealed class WebViewSize {
    object Unknown : WebViewSize()
    data class Content(val height: Int) : WebViewSize()
}
