package handlers

import android.app.Activity
import app.core.LinkLauncher
import app.navigation.ShareContent
import app.resources.ResourceIds2

/** Does what the content page asks of the system: share the article, open a link. */
class ContentDetailsHandler(private val linkLauncher: LinkLauncher) {

    fun share(activity: Activity, share: ShareContent) =
        linkLauncher.startShare(activity, share.url, share.title, ResourceIds2.defaultShareResource, null)

    fun openLink(activity: Activity, url: String) = linkLauncher.startLink(activity, url, ResourceIds2.defaultLinkResource)
}
