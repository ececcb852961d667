package com.calvinor.android.features.video.screen.details

import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.provider.Settings
import androidx.compose.ui.semantics.SemanticsActions
import androidx.test.core.app.ApplicationProvider
import com.calvinor.android.features.user.directory.ui.profile.UserProfileDetailsActivity
import homescreen.HomeStandIn
import homescreen.HomeTestApplication
import homescreen.clickText
import homescreen.destroyAndIdle
import homescreen.idle
import homescreen.nodes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import videodata.VideoIdentifier
import videoplayer.PlayerState

/**
 * A signed-in person opens a video from the backend stand-in: its page shows the title and author
 * over a player prepared with the video's media, a related video opens in its place (with a way back
 * to the first), tapping the author opens their profile, and going back keeps the video playing in
 * picture-in-picture.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTestApplication::class)
class VideoDetailsActivityTest {

    private val app: HomeTestApplication = ApplicationProvider.getApplicationContext()
    @get:Rule
    val home = HomeStandIn(app)
    private val controllers = mutableListOf<ActivityController<VideoDetailsActivity>>()

    @Before
    fun setUp() {
        // Animations off, as on a test device, so the loader's endless one doesn't keep the looper busy.
        Settings.Global.putFloat(app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
    }

    @After
    fun stop() {
        controllers.forEach { it.destroyAndIdle() }
        app.component.videoPlayerDataSource.player.stop()
    }

    @Test
    fun videoOpensByIdWithItsTitleAndAPreparedPlayer() {
        val activity = open(VideoIdentifier.Id("video-1"))
        waitFor { "Safety training" in texts(activity) }

        assertTrue("Grace Hopper" in texts(activity))
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)
        val mediaItem = app.component.videoPlayerDataSource.player.currentMediaItem
        assertEquals("http://localhost:${home.standIn.port}/v1/videos/video-1/stream.mp4", mediaItem?.localConfiguration?.uri.toString())
        assertEquals("video-1", mediaItem?.mediaId)
    }

    @Test
    fun relatedVideosShowAndOneOpensInThePage() {
        val activity = open(VideoIdentifier.Id("video-1"))
        // The related videos come after the video's details: the page scrolls down to them.
        waitFor { scrollDown(activity); "Related videos" in texts(activity) }
        clickText(activity, "Forklift basics", unmerged = true)

        // Its page, with the first video now among its related ones.
        waitFor { "Driving a forklift safely in the warehouse." in texts(activity) }
        waitFor { scrollDown(activity); "Safety training" in texts(activity) }
        assertEquals("video-2", app.component.videoPlayerDataSource.player.currentMediaItem?.mediaId)

        // The video the page was opened with, dated and timed, opens again in its place.
        waitFor { "Back to Safety training" in texts(activity) }
        assertTrue(texts(activity).any { it.endsWith(" · 2:05") })
        clickText(activity, "Back to Safety training", unmerged = true)
        waitFor { app.component.videoPlayerDataSource.player.currentMediaItem?.mediaId == "video-1" }
        waitFor { "A tour of the warehouse's safety rules." in texts(activity) && "Back to Safety training" !in texts(activity) }
    }

    @Test
    fun videoOpensBySlugAndItsAuthorOpensTheirProfile() {
        val activity = open(VideoIdentifier.Slug("safety-training"))
        waitFor { "Grace Hopper" in texts(activity) }

        clickText(activity, "Grace Hopper", unmerged = true)

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(UserProfileDetailsActivity::class.java.name, started.component?.className)
        assertEquals("u-grace", started.getStringExtra("com.hm.thecircle.extra.USER_ID"))
    }

    @Test
    fun backKeepsTheVideoInPictureInPicture() {
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
        val activity = open(VideoIdentifier.Id("video-1"))
        waitFor { "Safety training" in texts(activity) }

        activity.onBackPressedDispatcher.onBackPressed()
        idle()

        val state = activity.viewModelState()
        assertTrue(state is PlayerState.PictureInPicture && state.isInApp)
        assertTrue(!activity.isFinishing)
    }

    @Test
    fun anotherVideoOpenedOnTheOpenPagePlaysInIt() {
        open(VideoIdentifier.Id("video-1"))
        waitFor { app.component.videoPlayerDataSource.player.currentMediaItem?.mediaId == "video-1" }

        // The page is single-task: a video opened while it is open comes as a new intent.
        controllers.last().newIntent(VideoDetailsActivity.createIntent(app, VideoIdentifier.Id("video-2")))
        waitFor { app.component.videoPlayerDataSource.player.currentMediaItem?.mediaId == "video-2" }
    }

    @Test
    fun anUnknownVideoClosesThePage() {
        val activity = open(VideoIdentifier.Id("video-unknown"))
        waitFor { activity.isFinishing }
    }

    private fun open(identifier: VideoIdentifier): VideoDetailsActivity =
        Robolectric.buildActivity(
            VideoDetailsActivity::class.java,
            VideoDetailsActivity.createIntent(app, identifier),
        ).setup().also { controllers.add(it) }.get()

    private fun VideoDetailsActivity.viewModelState(): PlayerState? =
        androidx.lifecycle.ViewModelProvider(this)[video.details.VideoDetailsViewModel::class.java].uiState.value

    private fun scrollDown(activity: VideoDetailsActivity) {
        nodes(activity, unmerged = true).firstOrNull { SemanticsActions.ScrollBy in it.config }?.config?.get(SemanticsActions.ScrollBy)?.action?.invoke(0f, 1000f)
    }

    private fun texts(activity: VideoDetailsActivity): List<String> = homescreen.texts(activity, unmerged = true)

    private fun waitFor(condition: () -> Boolean) = homescreen.waitFor(600, condition = condition)
}
