package com.calvinor.android.features.appintent

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.calvinor.android.features.post.ui.details.PostDetailsActivity
import homescreen.HomeStandIn
import homescreen.HomeTestApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import state.AppIntentState
import viewmodel.AppIntentViewModel

@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTestApplication::class)
class AppIntentActivityTest {

    /** Hands [link] to the screen and gives the screen it starts, and the screen. */
    private fun start(link: String): Pair<Intent?, AppIntentActivity> {
        // The screen gives up on its link after 500 ms, so a first screen, without a link, loads
        // the classes and resources before the one that is timed.
        Robolectric.buildActivity(AppIntentActivity::class.java).create()
        shadowOf(Looper.getMainLooper()).idle()

        val intent = Intent(ApplicationProvider.getApplicationContext(), AppIntentActivity::class.java).setData(Uri.parse(link))
        val activity = Robolectric.buildActivity(AppIntentActivity::class.java, intent).create().get()

        val deadline = System.currentTimeMillis() + 5_000
        var started: Intent? = null
        while (started == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            started = shadowOf(activity).nextStartedActivity
            Thread.sleep(10)
        }
        return started to activity
    }

    @Test
    fun aLinkIsHandedToTheLinkLauncher() {
        val link = "https://example.org/about"
        val (started, activity) = start(link)
        // The link launcher opens the link with the apps that handle it.
        assertEquals(Intent.ACTION_VIEW, started?.action)
        assertEquals(link, started?.dataString)
        // The screen's state is set on the main thread, so it reaches Finished.
        assertEquals(AppIntentState.Finished, ViewModelProvider(activity)[AppIntentViewModel::class.java].getState().value)
    }

    @Test
    fun theAppsOwnLinksComeToIt() {
        val app = ApplicationProvider.getApplicationContext<HomeTestApplication>()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("calvinor://posts/post-1")).addCategory(Intent.CATEGORY_BROWSABLE)
        assertEquals(AppIntentActivity::class.java.name, app.packageManager.resolveActivity(link, 0)?.activityInfo?.name)
    }

    @Test
    fun anOrganisationsPostLinkOpensThePostPage() {
        val app = ApplicationProvider.getApplicationContext<HomeTestApplication>()
        val home = HomeStandIn(app)
        try {
            home.signIn()
            val link = "https://northwind.example/communities/c-general/posts/post-2"
            val view = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
            assertEquals(AppIntentActivity::class.java.name, app.packageManager.resolveActivity(view, 0)?.activityInfo?.name)

            val (started, _) = start(link)
            assertEquals(PostDetailsActivity::class.java.name, started?.component?.className)
            assertEquals("post-2", started?.getStringExtra("com.hm.thecircle.extra.POST_ID"))
            // A link of another site, shaped as the organisation's, leaves the app, not to this screen.
            val chooser = start("https://example.org/posts/post-2").first
            assertEquals(Intent.ACTION_CHOOSER, chooser?.action)
            assertEquals("https://example.org/posts/post-2", chooser?.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.dataString)
            assertEquals(AppIntentActivity::class.java.name, chooser?.getParcelableArrayExtra(Intent.EXTRA_EXCLUDE_COMPONENTS)
                ?.filterIsInstance<android.content.ComponentName>()?.single()?.className)
        } finally {
            home.close()
        }
    }
}
