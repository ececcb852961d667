/*
 * Opens SavePostActivity for the community "c-general" and types a URL into the add-link dialog.
 * The test then waits until the link container R.id.link shows a child of one particular preview
 * class. The backend's answer about the URL decides which preview class appears; each test checks
 * that preview's texts and controls. Every test ends with destroyAndIdle on the controller
 * returned by attachLink.
 */
package com.calvinor.android.features.attachment.widget

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import app.resources.ResourceIds
import com.calvinor.android.R
import com.calvinor.android.features.post.ui.save.SavePostActivity
import homescreen.HomeStandIn
import homescreen.HomeTestApplication
import homescreen.destroyAndIdle
import homescreen.waitFor
import backend.BackendStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * A link attached in the post editor that is the address of one of the organisation's articles,
 * videos or events shows that resource's own preview (the stand-in's v1/misc/urlinfo tells which it is).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTestApplication::class)
class ResourceLinkPreviewTest {

    private val app: HomeTestApplication = ApplicationProvider.getApplicationContext()
    @get:Rule
    val home = HomeStandIn(app)

    @Test
    fun anArticlesAddressShowsTheArticlesPreview() {
        // The test expects content-2 to be the backend's article titled "Parking".
        val controller = attachLink("https://northwind.example/content/content-2")
        val link = controller.get().findViewById<ViewGroup>(R.id.link)
        val article = waitForChild<ArticleLinkPreviewView>(link)
        assertEquals("Parking", article.findViewById<TextView>(ResourceIds.linkPreviewTitle).text.toString())
        assertEquals("Where staff may leave their cars on site.", article.findViewById<TextView>(ResourceIds.linkPreviewDescription).text.toString())
        // The editor is destroyed and the main looper drained, so its pending work ends within
        // this test.
        controller.destroyAndIdle()
    }

    @Test
    fun aVideosAddressShowsTheVideosPreviewWithItsTitleWhileEditing() {
        val controller = attachLink("https://northwind.example/videos/video-2")
        val link = controller.get().findViewById<ViewGroup>(R.id.link)
        // The preview arrives after the backend's answer, so the test waits until a visible
        // preview of this class is inside the container.
        val video = waitForChild<PlayVideoLinkPreviewView>(link)
        val title = video.findViewById<TextView>(R.id.play_video_link_preview_title)
        assertEquals(View.VISIBLE, title.visibility)
        assertEquals("Forklift basics", title.text.toString())
        // The delete control removes the link from the post.
        video.findViewById<View>(R.id.play_video_link_preview_delete).performClick()
        waitFor { link.visibility == View.GONE }
        controller.destroyAndIdle()
    }

    @Test
    fun anEventPostsAddressShowsTheEventsPreviewWithNoRegistrationWhileEditing() {
        // Stored before the editor opens, and type "EVENT" is what makes this post's address come
        // back as an event.
        home.standIn.store.posts["post-party"] = BackendStandIn.Post(
            "post-party", "c-general", "u-ada", "Drinks on the roof.", type = "EVENT", title = "Summer party",
        )
        val controller = attachLink("https://northwind.example/posts/post-party")
        val link = controller.get().findViewById<ViewGroup>(R.id.link)
        val event = waitForChild<EventLinkPreviewView>(link)
        assertEquals("Summer party", event.findViewById<TextView>(ResourceIds.eventLinkTitle).text.toString())
        assertEquals("Drinks on the roof.", event.findViewById<TextView>(ResourceIds.eventLinkDescription).text.toString())
        // The event takes registrations, but not from the editor.
        val registration = event.findViewById<View>(ResourceIds.eventLinkRegistrationButton)
        // The registration button is shown but disabled, so the editor offers no way to register.
        assertEquals(View.VISIBLE, registration.visibility)
        assertFalse(registration.isEnabled)
        controller.destroyAndIdle()
    }

    /**
     * Returns the controller once setup has run and the dialog's positive button has been pressed;
     * the preview loads later, so callers must wait for it.
     */
    private fun attachLink(url: String) = Robolectric.buildActivity(
        SavePostActivity::class.java,
        SavePostActivity.createIntent(app, "c-general"),
    ).setup().also { controller ->
        val activity = controller.get()
        // The editor keeps scroll_container hidden until it has loaded, and the attach button is
        // only used after that.
        waitFor { activity.findViewById<View>(R.id.scroll_container)?.visibility == View.VISIBLE }
        activity.findViewById<View>(R.id.attach_link_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // getLatestDialog returns the most recently shown dialog, which is the add-link dialog the
        // click just opened.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(ResourceIds.addLinkUrlField)!!.setText(url)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    /**
     * reified lets the is-check name T at run time. The wait needs a visible child of type T.
     * single then requires exactly one child of type T, whether visible or not, and fails
     * otherwise.
     */
    private inline fun <reified T : View> waitForChild(parent: ViewGroup): T {
        waitFor { (0 until parent.childCount).any { parent.getChildAt(it).let { child -> child is T && child.visibility == View.VISIBLE } } }
        return (0 until parent.childCount).map { parent.getChildAt(it) }.filterIsInstance<T>().single()
    }
}
