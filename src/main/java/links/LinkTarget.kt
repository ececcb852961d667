package links

import apps.AppId
import web.WebLink

/** Where a link leads, as the app tells links apart: an extension's micro-app, or a web page. */
sealed class LinkTarget : WebLink() {
    /** The micro-app of the extension [appId]; [url] is its web page. */
    data class MicroAppLink(val url: String, val appId: AppId) : LinkTarget()

    data class Web(val url: String) : LinkTarget()
}
