package app.web

import android.net.Uri

/** A web address the app hands to a browser. */
data class WebUrl(val uri: Uri) {

    override fun toString(): String = uri.toString()

    companion object {
        fun parse(url: String): WebUrl = WebUrl(Uri.parse(url))
    }
}
