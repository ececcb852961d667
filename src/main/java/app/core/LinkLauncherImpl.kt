package app.core

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import app.link.LinkResolver
import app.resources.ResourceIds2
import app.model.ref.ItemRef
import com.calvinor.android.features.content.screen.details.ContentDetailsActivity
import com.calvinor.android.features.microapp.screen.MicroAppActivity
import com.calvinor.android.features.post.ui.details.PostDetailsActivity
import com.calvinor.android.features.space.SpaceDetailsActivity
import com.calvinor.android.features.video.screen.details.VideoDetailsActivity
import com.calvinor.android.features.webpages.screen.WebpagesActivity
import rendering.RenderingType
import links.LinkTarget
import web.WebLink

/**
 * Opens links with the apps that handle them, through a chooser titled by the given string
 * resource, and shares text and files. A call that finds no app to start returns false. The
 * organisation's links that [linkResolver] tells apart open their screen in the app.
 */
class LinkLauncherImpl(private val linkResolver: LinkResolver) : LinkLauncher {

    /** The app's screen for a link of the organisation, or null for a link the app doesn't show. */
    private fun appIntent(context: Context, webLink: WebLink, organizationId: String? = null): Intent? = when (webLink) {
        is WebLink.Post -> PostDetailsActivity.newIntent(context, webLink.postId)
        is WebLink.Space -> SpaceDetailsActivity.createIntent(context, webLink.space, organizationId = organizationId)
        is WebLink.ContentLink -> (webLink.itemRef as? ItemRef.ById)?.let { ContentDetailsActivity.createIntent(context, it.id) }
        is WebLink.Video -> VideoDetailsActivity.createIntent(context, webLink.video)
        is WebLink.Page -> WebpagesActivity.createIntent(context, RenderingType.NONE, webLink.url)
        is LinkTarget.MicroAppLink -> MicroAppActivity.createIntent(context, webLink, organizationId)
        else -> null
    }

    override fun createLinkIntent(str: String): Intent = Intent(Intent.ACTION_VIEW, Uri.parse(str))

    override fun createLinkIntentForContext(context: Context, webLink: WebLink, str: String): Intent = createLinkIntent(str)

    override fun startShare(activity: Activity, str: String, shortLabel: String, longLabel: Int, action: Function0<*>?): Boolean {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, str)
            .putExtra(Intent.EXTRA_SUBJECT, shortLabel)
        return activity.launch(Intent.createChooser(intent, activity.getString(longLabel))).also { if (it) action?.invoke() }
    }

    override fun startShareItems(activity: Activity, items: List<*>, str: String, longLabel: Int, action: Function0<*>?): Boolean {
        val uris = ArrayList(items.map { it as? Uri ?: Uri.parse(it.toString()) })
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*")
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
            .putExtra(Intent.EXTRA_TEXT, str)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return activity.launch(Intent.createChooser(intent, activity.getString(longLabel))).also { if (it) action?.invoke() }
    }

    override fun openWebLink(str: String, webLink: WebLink, str2: String?, activity: Activity, resourceId: Int) {
        appIntent(activity, webLink, str2)?.let { activity.launch(it) } ?: startLink(activity, str, resourceId)
    }

    /** An organisation's link opens its screen (a micro-app's, in the organisation [str2]). */
    override fun openWebLinkInContext(str: String, webLink: WebLink, str2: String?, context: Context, resourceId: Int) {
        appIntent(context, webLink, str2)?.let { context.launch(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
            ?: startLinkInContext(context, str, resourceId)
    }

    override fun openWebLinkWithCallback(
        str: String, webLink: WebLink, str2: String, linkCallback: ActivityResultLauncher<Intent>, activity: Activity, resourceId: Int,
    ) {
        try {
            linkCallback.launch(Intent.createChooser(createLinkIntent(str), activity.getString(resourceId)))
        } catch (e: ActivityNotFoundException) {
            common.ErrorReporter.report(e)
        }
    }

    /** An organisation's link opens its screen; only another link leaves the app. */
    override fun openLink(activity: Activity, str: String): Boolean {
        appIntent(activity, linkResolver.resolve(str))?.let { return activity.launch(it) }
        val view = createLinkIntent(str)
        // Another site's link shaped as the organisation's would come back to the app's link screen.
        val own = view.resolveActivity(activity.packageManager)?.takeIf { it.packageName == activity.packageName }
            ?: return activity.launch(view)
        return activity.launch(
            Intent.createChooser(view, activity.getString(ResourceIds2.defaultLinkResource))
                .putExtra(Intent.EXTRA_EXCLUDE_COMPONENTS, arrayOf(own)),
        )
    }

    /** Opens the app's start screen. */
    override fun start(activity: Activity): Boolean =
        activity.packageManager.getLaunchIntentForPackage(activity.packageName)?.let { activity.launch(it) } ?: false

    override fun startCustomTabs(activity: Activity, requestCode: Int, str: String, resourceId: Int) {
        try {
            activity.startActivityForResult(Intent.createChooser(createLinkIntent(str), activity.getString(resourceId)), requestCode)
        } catch (e: ActivityNotFoundException) {
            common.ErrorReporter.report(e)
        }
    }

    override fun startLink(activity: Activity, str: String, resourceId: Int): Boolean =
        activity.launch(Intent.createChooser(createLinkIntent(str), activity.getString(resourceId)))

    override fun startLinkInContext(context: Context, str: String, resourceId: Int): Boolean =
        context.launch(Intent.createChooser(createLinkIntent(str), context.getString(resourceId)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))

    /** Opens the link in the app of that package, else with any app. */
    override fun startAppLinkInActivity(activity: Activity, str: String, str2: String, resourceId: Int): Boolean =
        activity.launch(createLinkIntent(str).setPackage(str2)) || startLink(activity, str, resourceId)

    override fun startAppLink(context: Context, str: String, str2: String, resourceId: Int): Boolean =
        context.launch(createLinkIntent(str).setPackage(str2).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) ||
            startLinkInContext(context, str, resourceId)

    /** Opens the uri in the app of that package; when it can't, runs the fallback. */
    override fun startUriAppLink(context: Context, uri: Uri, str: String, action: Function0<*>?): Boolean =
        context.launch(Intent(Intent.ACTION_VIEW, uri).setPackage(str).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            .also { if (!it) action?.invoke() }

    override fun startUriInActivity(activity: Activity, uri: Uri, str: String, action: Function0<*>?): Boolean =
        activity.launch(Intent(Intent.ACTION_VIEW, uri).setPackage(str)).also { if (!it) action?.invoke() }

    private fun Context.launch(intent: Intent): Boolean =
        try {
            startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
}
