/*
 * Shows one web address inside a WebpagesFragment hosted by this activity. The companion builders
 * write the address and display options into Intent extras under the Keys constants, and
 * onMAMCreate reads them back with matching defaults. A missing or blank address sends the user to
 * the parent activity instead. The fragment is looked up by a tag derived from the module id, so a
 * fragment that is already attached is reused rather than added again. The fragment reference kept
 * in webpagesFragment is what onNavigateBack consults first.
 */
package com.calvinor.android.features.webpages.screen

import analytics.AnalyticsScreen
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.calvinor.android.R
import app.intent.IntentExtras
import app.resources.ResourceIds
import app.upload.DocumentBuilder
import app.upload.UrlResolver
import feed.FeedModule
import com.calvinor.android.widget.configure
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import rendering.RenderingType

/**
 * Displays a web page in a [WebpagesFragment] and lets that fragment handle back navigation first.
 *
 * Intents are built with [WebpagesActivity.intentFor] or [WebpagesActivity.intentForFeedModule].
 */
@AndroidEntryPoint
class WebpagesActivity : Hilt_WebpagesActivity() {

    @Inject
    lateinit var urlResolver: UrlResolver

    @Inject
    lateinit var documentBuilder: DocumentBuilder

    private var webpagesFragment: WebpagesFragment? = null

    /**
     * Read from the launching intent on every access; null when the extra was never set.
     */
    private val url: String?
        get() = intent.getStringExtra(Keys.URL)

    companion object Companion {

        /**
         * A page named by its address ([contentIdentifier]), under [title] when given; the page is
         * rendered as the web gives it ([RenderingType.NONE]).
         */
        fun createIntent(
            context: Context,
            renderingType: RenderingType,
            contentIdentifier: String,
            title: String? = null,
        ): Intent = intentFor(context, AnalyticsScreen.NONE, contentIdentifier, title)

        // The extras written here are the ones onMAMCreate reads back. The displayed name is
        // written even when it is null, and no module or notification extras are set.
        fun intentFor(
            context: Context,
            analyticsScreenName: AnalyticsScreen,
            url: String,
            displayedName: String? = null,
            allowPullToRefresh: Boolean = true
        ): Intent {
            return Intent(context, WebpagesActivity::class.java).apply {
                putExtra(Keys.URL, url)
                putExtra(Keys.ANALYTICS_SCREEN_NAME, analyticsScreenName)
                putExtra(Keys.DISPLAYED_NAME, displayedName)
                putExtra(Keys.ALLOW_PULL_TO_REFRESH, allowPullToRefresh)
            }
        }

        // When a feed module is given, its page title becomes both the module name and the
        // displayed name. Without one, no displayed name is written and the screen gets null for
        // it.
        fun intentForFeedModule(
            context: Context,
            analyticsScreenName: AnalyticsScreen,
            url: String,
            feedModule: FeedModule? = null,
            notificationId: String? = null,
            allowPullToRefresh: Boolean = true
        ): Intent {
            return Intent(context, WebpagesActivity::class.java).apply {
            putExtra(Keys.URL, url)
                putExtra(Keys.NOTIFICATION_ID, notificationId)
                putExtra(Keys.ANALYTICS_SCREEN_NAME, analyticsScreenName)
                putExtra(Keys.ALLOW_PULL_TO_REFRESH, allowPullToRefresh)
                feedModule?.let {
                putExtra(Keys.MODULE_ID, feedModule.id)
                putExtra(Keys.MODULE_NAME, feedModule.page.title)
                putExtra(Keys.DISPLAYED_NAME, feedModule.page.title)
            }
            }
        }
    }

    /**
     * When the fragment's canGoBack reports true, this returns true and the parent handling is
     * skipped. With no fragment attached yet, or when it reports false, the superclass decides.
     */
    override fun onNavigateBack(): Boolean {
        return if (webpagesFragment?.canGoBack() == true) {
            true
        } else {
            super.onNavigateBack()
        }
    }

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)
        // The layout must be inflated first, because the container looked up next and the fragment
        // container id both come from it.
        setContentView(R.layout.webpages)

        findViewById<View>(ResourceIds.webpagesContainer).configure(
            applyPaddingToWindowContainer = true
        )

        val displayedName = intent.getStringExtra(Keys.DISPLAYED_NAME)
        val moduleId = intent.getStringExtra(Keys.MODULE_ID)
        val moduleName = intent.getStringExtra(Keys.MODULE_NAME)
        val notificationId = intent.getStringExtra(Keys.NOTIFICATION_ID)
        // This default of true matches the default in both intent builders.
        val allowPullToRefresh = intent.getBooleanExtra(Keys.ALLOW_PULL_TO_REFRESH, true)
        val url = this.url
        // An intent without a readable analytics screen falls back to AnalyticsScreen.NONE.
        val analyticsScreenName = IntentExtras.getExtra(
            intent,
            Keys.ANALYTICS_SCREEN_NAME,
            AnalyticsScreen::class.java
        ) ?: AnalyticsScreen.NONE

        // Intents that share a module id share a tag, so they resolve to the same fragment.
        // Intents without a module id all use the hash of the fixed string.
        val fragmentTag = (moduleId ?: "frag:webPages").hashCode().toString()
        // Blank counts as missing here. The parent intent is started only when the manifest or the
        // activity provides one, and the activity finishes in both cases.
        if (url.isNullOrBlank()) {
            supportParentActivityIntent?.let {
                startActivity(it)
            }
            finish()
        } else {
            // Reuse the fragment already attached under this tag, otherwise add a new one.
            val fragmentManager = supportFragmentManager
            val fragment = fragmentManager.findFragmentByTag(fragmentTag)
                ?: WebpagesFragment.newInstance(url, analyticsScreenName, moduleId, moduleName, displayedName, notificationId, allowPullToRefresh)
                    .also { newFragment ->
                        fragmentManager.beginTransaction().apply {
                            add(ResourceIds.webpagesContainer, newFragment, fragmentTag)
                            commit()
                        }
                    }
            // This assumes that whatever fragment sits under this tag is a WebpagesFragment.
            webpagesFragment = fragment as WebpagesFragment
        }
    }

    /**
     * The builders and onMAMCreate both use these constants, so a key has to stay identical on
     * both sides for the extra to be found.
     */
    private object Keys {

        const val URL = "com.hm.thecircle.extra.WEBPAGES_URL"

        const val DISPLAYED_NAME = "com.hm.thecircle.extra.WEBPAGES_DISPLAYED_NAME"

        const val MODULE_ID = "com.hm.thecircle.extra.WEBPAGES_MODULE_ID"

        const val MODULE_NAME = "com.hm.thecircle.extra.WEBPAGES_MODULE_NAME"

        const val NOTIFICATION_ID = "com.hm.thecircle.extra.WEBPAGES_NOTIFICATION_IDL"

        const val ANALYTICS_SCREEN_NAME = "com.hm.thecircle.extra.WEBPAGES_ANALYTICS_SCREEN_NAME"

        const val ALLOW_PULL_TO_REFRESH = "com.hm.thecircle.extra.WEBPAGES_ALLOW_PULL_TO_REFRESH"

    }
}
