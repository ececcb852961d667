package com.calvinor.android.features.content.screen.details

import analytics.AnalyticsEvent
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.calvinor.android.R
import com.calvinor.android.features.contentlegacy.WidgetLinkListActivity
import com.calvinor.android.features.contentlegacy.WidgetUserListActivity
import com.calvinor.android.features.video.screen.details.VideoDetailsActivity
import com.calvinor.android.widget.CalviNorToolbar
import homescreen.HomeStandIn
import homescreen.allViews
import homescreen.destroyAndIdle
import homescreen.HomeTestApplication
import homescreen.texts
import homescreen.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import android.speech.tts.TextToSpeech

/**
 * A signed-in person opens an article of the backend stand-in: its text and widgets, acknowledging
 * its mandatory read, the comments on it (written, liked, and the reader's own deleted), a list's "see all", its link copied and shared, another of its languages;
 * opening it marks its notifications read; an article the backend doesn't have says it is gone.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTestApplication::class)
class ContentDetailsActivityTest {

    private val app: HomeTestApplication = ApplicationProvider.getApplicationContext()
    @get:Rule
    val home = HomeStandIn(app)
    /**
     * Holds the activity under test so that stop can destroy it. It is null when no activity was
     * built. The read-aloud test sets it back to null after destroying the activity itself, so
     * that stop does not destroy it a second time.
     */
    private var controller: ActivityController<ContentDetailsActivity>? = null

    @After
    fun stop() {
        // The safe call does nothing when no test built an activity.
        controller?.destroyAndIdle()
    }

    @Test
    fun articleShowsItsTextAndWidgets() {
        val activity = open("content-1")

        assertEquals("Travel policy", activity.findViewById<TextView>(R.id.content_title).text.toString())
        assertEquals(
            "Book trips through the travel desk and claim expenses within 30 days.",
            activity.findViewById<TextView>(R.id.content_text).text.toString(),
        )
        assertEquals("Travel policy", activity.findViewById<CalviNorToolbar>(R.id.toolbar).title.toString())
        // containsAll ignores order and extra texts, so other widgets on the page don't break this
        // check.
        val texts = texts(activity.findViewById(R.id.content_widgets))
        assertTrue(
            texts.containsAll(
                listOf("Useful links", "Travel desk", "Expense claims", "Mandatory read", "Offices", "Travel desk team", "Grace Hopper", "Alan Turing"),
            ),
        )
        assertTrue("Please confirm that you have read this page." in texts && "Booking tool" in texts)
        val iframe = activity.findViewById<android.webkit.WebView>(R.id.widget_iframe)
        // The shadow records the last address given to the WebView, so this shows that the iframe
        // widget loaded its address.
        assertEquals("https://travel.northwind.example/book", shadowOf(iframe).lastLoadedUrl)
    }

    @Test
    fun galleryFilesAndVideosShowAndOpen() {
        val activity = open("content-1")
        val widgets = activity.findViewById<android.view.ViewGroup>(R.id.content_widgets)
        val texts = texts(widgets)
        assertTrue(
            texts.containsAll(
                listOf("Our offices", "Forms", "Travel request form", "Expense claim form", "Before you travel", "Safety training",
                    "Packing tips", "Packing light"),
            ),
        )
        // The gallery is taken to be the first RecyclerView among the widgets' views.
        val gallery = allViews(widgets).filterIsInstance<RecyclerView>().first()
        // The RecyclerView lays out its rows asynchronously, so the test waits until both pictures
        // are bound.
        waitFor(400) { gallery.childCount == 2 }
        assertEquals(listOf("London office", "Paris office"), images(gallery))

        rowWithText(widgets, "Expense claim form").performClick()
        // A file row opens through a chooser. Only the address's ending is compared, so the host
        // is not fixed.
        assertTrue(openedAddress(activity)!!.endsWith("/v1/widget/media/file-expenses"))
        // Tapping the second picture must pass every picture's address and the index 1 to the
        // full-screen gallery.
        gallery.getChildAt(1).performClick()
        val pictures = shadowOf(activity).nextStartedActivity
        assertEquals(com.calvinor.android.features.attachment.ImageFullscreenGalleryActivity::class.java.name, pictures.component?.className)
        // Only the last path segment of each address is compared, so the check does not depend on
        // the host.
        assertEquals(listOf("img-london", "img-paris"), pictures.getStringArrayListExtra("com.hm.thecircle.extra.imageUrls")!!.map { it.substringAfterLast('/') })
        assertEquals(1, pictures.getIntExtra("com.hm.thecircle.extra.imagePosition", -1))
        rowWithText(widgets, "Packing light").performClick()
        assertEquals("https://videos.northwind.example/packing-light", openedAddress(activity))
        // This video opens the in-app VideoDetailsActivity, while "Packing light" above opens its
        // address through a chooser.
        rowWithText(widgets, "Safety training").performClick()
        val video = shadowOf(activity).nextStartedActivity
        assertEquals(VideoDetailsActivity::class.java.name, video.component?.className)
    }

    @Test
    fun articleShowsTheCommentsWrittenOnIt() {
        // The comment is stored before the screen opens, so the first load already includes it.
        home.standIn.store.comments["comment-a1"] = backend.BackendStandIn.Comment("comment-a1", "content-1", "u-grace", "Does this cover trains?")
        val activity = open("content-1")

        val comments = activity.findViewById<RecyclerView>(R.id.content_comment_list)
        waitFor(400) { comments.childCount == 1 }
        val row = comments.getChildAt(0)
        assertEquals("Grace Hopper", row.findViewById<TextView>(R.id.comment_author_name).text.toString())
        assertEquals("Does this cover trains?", row.findViewById<TextView>(R.id.comment_text).text.toString())
    }

    @Test
    fun aCommentWrittenOnTheArticleShowsUnderIt() {
        val activity = open("content-1")
        // Writing a comment starts a separate editor activity. The steps below run that editor
        // from the intent it was started with and then hand its result back.
        activity.findViewById<View>(R.id.content_write_comment).performClick()

        val opened = shadowOf(activity).nextStartedActivity
        // The editor is built from the intent the details screen started, so it gets the extras
        // the details screen put there.
        val editor = Robolectric.buildActivity(com.calvinor.android.features.post.ui.save.SavePostCommentActivity::class.java, opened).setup()
        editor.get().findViewById<android.widget.EditText>(R.id.comment_text).setText("Does this cover trains?")
        editor.get().findViewById<View>(R.id.send_comment_button).performClick()
        waitFor(400) { editor.get().isFinishing }
        editor.destroyAndIdle()
        // This plays the editor's RESULT_OK back to the details screen. That result is what makes
        // the details screen show the new comment.
        shadowOf(activity).receiveResult(opened, android.app.Activity.RESULT_OK, Intent())

        val comments = activity.findViewById<RecyclerView>(R.id.content_comment_list)
        waitFor(400) { comments.childCount == 1 }
        assertEquals("Does this cover trains?", comments.getChildAt(0).findViewById<TextView>(R.id.comment_text).text.toString())
    }

    @Test
    fun aCommentsPictureOpensItsPicturesFullScreen() {
        val pictures = listOf("https://northwind.example/pictures/1.jpg", "https://northwind.example/pictures/2.jpg")
        home.standIn.store.comments["comment-a1"] =
            backend.BackendStandIn.Comment("comment-a1", "content-1", "u-grace", "Our new office", images = pictures)
        val activity = open("content-1")

        val comments = activity.findViewById<RecyclerView>(R.id.content_comment_list)
        waitFor(400) { comments.childCount == 1 }
        val images = comments.getChildAt(0).findViewById<RecyclerView>(R.id.comment_images)
        waitFor(400) { images.childCount == 2 }
        images.getChildAt(1).performClick()

        // The tap may start the gallery only after an asynchronous step, so the test waits before
        // taking the started intent.
        waitFor(400) { shadowOf(activity).peekNextStartedActivity() != null }
        val gallery = shadowOf(activity).nextStartedActivity
        assertEquals(com.calvinor.android.features.attachment.ImageFullscreenGalleryActivity::class.java.name, gallery.component?.className)
        assertEquals(pictures, gallery.getStringArrayListExtra("com.hm.thecircle.extra.imageUrls"))
        assertEquals(1, gallery.getIntExtra("com.hm.thecircle.extra.imagePosition", -1))
    }

    @Test
    fun openingAnArticleKeepsItsUserListsPeopleInTheContentDatabase() {
        open("content-1")

        waitFor(400) { keptUsers() == listOf(0 to "u-grace", 1 to "u-alan") }
    }

    @Test
    fun aPersonTakenOffAUserListLeavesTheContentDatabaseOnTheNextSync() {
        open("content-1")
        waitFor(400) { keptUsers() == listOf(0 to "u-grace", 1 to "u-alan") }
        val list = home.standIn.store.userWidgets.getValue("widget-users-1")
        // The stored list is replaced with a copy that keeps only one member, so the next sync has
        // to drop the other person.
        home.standIn.store.userWidgets["widget-users-1"] = backend.BackendStandIn.UserWidget(list.id, list.contentId, list.title, listOf("u-alan"))

        // The refresh is called directly rather than through the screen.
        app.component.contentRepository.refreshContentDetails("content-1", true, true)

        // This is asserted without waitFor, so it expects the refresh to have written the database
        // before the call returns. The remaining person moves to position 0.
        assertEquals(listOf(0 to "u-alan"), keptUsers())
    }

    @Test
    fun aCommentIsLikedAndTheReadersOwnDeletedFromItsMenu() {
        val store = home.standIn.store
        store.comments["comment-a1"] = backend.BackendStandIn.Comment("comment-a1", "content-1", "u-grace", "Does this cover trains?")
        store.comments["comment-a2"] = backend.BackendStandIn.Comment("comment-a2", "content-1", "u-ada", "Yes, it does.")
        val comments = open("content-1").findViewById<RecyclerView>(R.id.content_comment_list)
        waitFor(400) { comments.childCount == 2 }

        // Row 0 is the other person's comment. The like is stored under the reader's id, "u-ada",
        // as the next check shows.
        comments.getChildAt(0).findViewById<View>(R.id.comment_like).performClick()
        waitFor(400) { comments.getChildAt(0).findViewById<TextView>(R.id.info_like).text.toString() == "1 like" }
        assertEquals(setOf("u-ada"), store.likes["comment-a1"])
        assertEquals("Liked", comments.getChildAt(0).findViewById<TextView>(R.id.comment_like).text.toString())

        // Only the reader's own comment has a menu.
        assertEquals(View.GONE, comments.getChildAt(0).findViewById<View>(R.id.comment_more_actions).visibility)
        comments.getChildAt(1).findViewById<View>(R.id.comment_more_actions).performClick()
        // The menu is read as the most recently shown dialog, so no other dialog may open between
        // the tap and this line.
        val menu = ShadowDialog.getLatestDialog() as AlertDialog
        menu.listView.performItemClick(null, 0, 0)
        waitFor(400) { comments.childCount == 1 }
        assertFalse(store.comments.containsKey("comment-a2"))
    }

    @Test
    fun acknowledgingTheMandatoryReadReachesTheBackend() {
        val activity = open("content-1")
        // Waiting for an unconfirmed row first makes sure the widget is already stored. The later
        // true can then only come from the click.
        waitFor(400) { keptRead() == false }

        activity.findViewById<Button>(R.id.mandatory_read_acknowledge).performClick()
        waitFor(400) { activity.findViewById<View>(R.id.mandatory_read_acknowledge).visibility == View.GONE }

        assertTrue("u-ada" in home.standIn.store.acknowledgedReads.getValue("content-1"))
        // The app's content database keeps it too.
        waitFor(400) { keptRead() == true }
        // Only the prefix of the status is compared, so the check does not depend on the date text
        // that follows it.
        assertTrue(activity.findViewById<TextView>(R.id.mandatory_read_status).text.startsWith("You confirmed reading this page on "))
    }

    @Test
    fun likingTheArticleReachesTheBackendAndShows() {
        // The article is seeded with one like from someone else, so the count moves 1 to 2 when
        // the reader likes and back to 1 when the reader unlikes.
        home.standIn.store.likes["content-1"] = java.util.concurrent.ConcurrentHashMap.newKeySet<String>().apply { add("u-grace") }
        val activity = open("content-1")
        val like = activity.findViewById<Button>(R.id.content_like)
        waitFor(400) { like.visibility == View.VISIBLE }
        assertEquals("Like (1)", like.text.toString())

        like.performClick()
        waitFor(400) { like.text.toString() == "Liked (2)" }
        waitFor(400) { "u-ada" in home.standIn.store.likes.getValue("content-1") }

        // A second click withdraws the like, both on the button and in the store.
        like.performClick()
        waitFor(400) { like.text.toString() == "Like (1)" && "u-ada" !in home.standIn.store.likes.getValue("content-1") }
    }

    @Test
    fun aListsSeeAllOpensAllItsLinks() {
        val activity = open("content-1")
        val offices = texts(activity.findViewById(R.id.content_widgets))
        // The links widget shows only part of its list. One office is missing from it, which is
        // why "see all" is needed.
        assertTrue("Madrid" !in offices && "Berlin" in offices)

        // findViewById returns the first match in the view tree, so this clicks the first "see
        // all" on the page. For content-1 that belongs to "widget-links-3".
        activity.findViewById<View>(R.id.widget_see_all).performClick()

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(WidgetLinkListActivity::class.java.name, next.component?.className)
        assertEquals("widget-links-3", next.getStringExtra("com.hm.thecircle.extra.WIDGET_LINK_ID"))
    }

    @Test
    fun aUserListsSeeAllOpensAllItsPeople() {
        val store = home.standIn.store
        store.users["u-edsger"] = backend.BackendStandIn.User("u-edsger", "org-northwind", "edsger@northwind.example", "calvinor", "Edsger", "Dijkstra")
        val list = store.userWidgets.getValue("widget-users-1")
        // A fourth member is added, and the next check shows that this person is not rendered on
        // the page.
        store.userWidgets[list.id] = backend.BackendStandIn.UserWidget(list.id, list.contentId, list.title, listOf("u-grace", "u-alan", "u-ada", "u-edsger"))
        val widgets = open("content-1").findViewById<android.view.ViewGroup>(R.id.content_widgets)
        val rows = (0 until widgets.childCount).map { widgets.getChildAt(it) }
        assertTrue("Edsger Dijkstra" !in texts(widgets))

        // More than one widget can have a "see all" row. The search starts at the user list's
        // title row and clicks the first "see all" after it.
        rows.drop(rows.indexOfFirst { texts(it) == listOf("Travel desk team") }).first { it.id == R.id.widget_see_all }.performClick()

        // The activity is recovered from the widget container's context, because this test doesn't
        // keep a reference to it.
        val next = shadowOf(widgets.context as ContentDetailsActivity).nextStartedActivity
        assertEquals(WidgetUserListActivity::class.java.name, next.component?.className)
        assertEquals("widget-users-1", next.getStringExtra("com.hm.thecircle.extra.WIDGET_USER_ID"))
    }

    @Test
    fun viewingTheArticleAndCopyingItsLinkAreTracked() {
        val activity = open("content-1")
        val tracker = app.component.internalAnalyticsTracker
        waitFor(400) { AnalyticsEvent.ContentDetails("content-1") in tracker.events }

        activity.findViewById<Button>(R.id.content_copy_link).performClick()
        waitFor(400) { AnalyticsEvent.ContentCopyLink in tracker.events }
        // Copying the link adds its own event without recording a second view event for the
        // article.
        assertEquals(1, tracker.events.count { it is AnalyticsEvent.ContentDetails })
    }

    @Test
    fun anItemThatIsOnlyALinkOpensWhereItLeads() {
        // The screen is built without the open helper, because this item has no title to wait for.
        val activity = Robolectric.buildActivity(
            ContentDetailsActivity::class.java,
            ContentDetailsActivity.createIntent(app, "content-4", ContentDetailsActivity.Origin.DEFAULT),
        ).also { controller = it }.setup().get()

        // A link-only item starts its target on its own, without any click, after it loads.
        waitFor(400) { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals("https://health.northwind.example/cover", openedAddress(activity))
    }

    @Test
    fun copyLinkShareAndOpenInBrowserHandTheArticleOn() {
        val activity = open("content-1")

        activity.findViewById<Button>(R.id.content_copy_link).performClick()
        // Copying shows a toast and puts the article's web address on the clipboard.
        waitFor(400) { ShadowToast.getTextOfLatestToast() == "Link copied" }
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("https://northwind.example/content/content-1", clipboard.primaryClip?.getItemAt(0)?.text.toString())

        activity.findViewById<Button>(R.id.content_share).performClick()
        waitFor(400) { shadowOf(activity).peekNextStartedActivity() != null }
        val chooser = shadowOf(activity).nextStartedActivity
        // Sharing starts a chooser. The share intent it wraps carries the address as text and the
        // title as subject.
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("https://northwind.example/content/content-1", share.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("Travel policy", share.getStringExtra(Intent.EXTRA_SUBJECT))

        activity.findViewById<Button>(R.id.content_open_web).performClick()
        waitFor(400) { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals("https://northwind.example/content/content-1", openedAddress(activity))
    }

    @Test
    fun articleShowsInTheLanguageChosen() {
        val activity = open("content-1")
        val languages = activity.findViewById<LinearLayout>(R.id.content_languages)

        // The language buttons are tagged with language codes, so the French version is chosen by
        // its tag.
        languages.findViewWithTag<Button>("fr").performClick()
        waitFor(400) { activity.findViewById<TextView>(R.id.content_title).text.toString() == "Politique de voyage" }

        assertTrue(activity.findViewById<TextView>(R.id.content_text).text.startsWith("Réservez vos voyages"))
        // After switching to French, the second language button is tagged "en".
        assertEquals("en", languages.getChildAt(1).tag)
    }

    @Test
    fun translateShowsTheTextInTheReadersLanguage() {
        val activity = open("content-1")
        activity.findViewById<LinearLayout>(R.id.content_languages).findViewWithTag<Button>("fr").performClick()
        val text = activity.findViewById<TextView>(R.id.content_text)
        waitFor(400) { text.text.startsWith("Réservez") }

        // Translate turns the French text back into English, and the test compares the full
        // English body.
        activity.findViewById<Button>(R.id.content_translate).performClick()
        waitFor(400) { text.text.startsWith("Book trips") }

        assertEquals("Book trips through the travel desk and claim expenses within 30 days.", text.text.toString())
    }

    @Test
    fun seeOriginalShowsTheTextAsWrittenAgain() {
        val activity = open("content-1")
        activity.findViewById<LinearLayout>(R.id.content_languages).findViewWithTag<Button>("fr").performClick()
        val text = activity.findViewById<TextView>(R.id.content_text)
        waitFor(400) { text.text.startsWith("Réservez") }
        // The French text is kept so that "see original" can be checked against it exactly.
        val original = text.text.toString()
        val seeOriginal = activity.findViewById<Button>(R.id.content_see_original)
        activity.findViewById<Button>(R.id.content_translate).performClick()
        waitFor(400) { text.text.startsWith("Book trips") && seeOriginal.visibility == View.VISIBLE }

        seeOriginal.performClick()
        waitFor(400) { text.text.toString() == original }
        assertEquals(View.GONE, seeOriginal.visibility)

        // After "see original", translating again must still work.
        activity.findViewById<Button>(R.id.content_translate).performClick()
        waitFor(400) { text.text.startsWith("Book trips") }
    }

    @Test
    fun readAloudSpeaksTheTextAndStops() {
        val activity = open("content-1")
        val button = activity.findViewById<Button>(R.id.content_read_aloud)

        button.performClick()
        // The screen creates its speech engine only when the button is clicked, so the test waits
        // for the shadow to record an instance.
        waitFor(400) { ShadowTextToSpeech.getLastTextToSpeechInstance() != null }
        val engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        // The Robolectric shadow does not report initialisation by itself, so the test calls the
        // init listener with SUCCESS. Speaking can only start after that.
        engine.onInitListener.onInit(TextToSpeech.SUCCESS)
        waitFor(400) { engine.lastSpokenText != null }

        assertEquals("Book trips through the travel desk and claim expenses within 30 days.", engine.lastSpokenText)
        assertEquals("Stop reading", button.text.toString())
        // While the engine is reading, the same button stops it.
        button.performClick()
        waitFor(400) { engine.isStopped }
        activity.finish()
        controller?.destroyAndIdle()
        // The controller is cleared so that the @After method doesn't destroy this activity a
        // second time.
        controller = null
        // Destroying the screen must shut the engine down.
        assertTrue(engine.isShutdown)
    }

    @Test
    fun aTextTheBackendCantTranslateSaysSo() {
        val activity = open("content-1")
        // The content is removed from the store after it has loaded. The screen still shows the
        // text, but the backend can no longer translate it.
        home.standIn.store.contents.remove("content-1")
        activity.findViewById<Button>(R.id.content_translate).performClick()
        waitFor(400) { ShadowToast.getTextOfLatestToast() != null }

        assertEquals("The article could not be translated.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theTextsLinksOpenTheirPageOrMicroApp() {
        // The body of content-3 holds two clickable spans, and they are clicked in document order.
        val activity = open("content-3")
        val text = activity.findViewById<TextView>(R.id.content_text)
        val spans = (text.text as android.text.Spanned).let { it.getSpans(0, it.length, android.text.style.ClickableSpan::class.java) }
        assertEquals(2, spans.size)

        spans[0].onClick(text)
        waitFor(400) { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals("https://plans.northwind.example/moves", openedAddress(activity))
        spans[1].onClick(text)
        // The second span starts MicroAppActivity through the application context, not the
        // activity, so the test reads the application's shadow.
        waitFor(400) { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(
            com.calvinor.android.features.microapp.screen.MicroAppActivity::class.java.name,
            shadowOf(app).nextStartedActivity.component?.className,
        )
    }

    @Test
    fun webInMobileArticleLoadsItsPage() {
        // The screen is built directly instead of through open, because open waits for a title
        // that this page may not show. This uses the createIntent overload without an Origin.
        val controller = Robolectric.buildActivity(
            ContentDetailsActivity::class.java,
            ContentDetailsActivity.createIntent(app, "content-2"),
        ).also { this.controller = it }.setup()
        val activity = controller.get()
        // The WebView for this kind of article is looked up after loading, so the test waits until
        // it exists.
        waitFor(400) { activity.findViewById<android.webkit.WebView>(R.id.web_in_mobile) != null }

        val web = activity.findViewById<android.webkit.WebView>(R.id.web_in_mobile)
        assertEquals("https://northwind.example/content/content-2", shadowOf(web).lastLoadedUrl)
        // The page is loaded with a user agent that carries the app's web-in-mobile marker.
        assertTrue(web.settings.userAgentString.contains("Acme-WebInMobile/"))
        // While the web page is shown, the normal article layout is hidden.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.content_page).visibility)
        assertEquals("Loading the page…", activity.findViewById<TextView>(R.id.web_in_mobile_loading).text.toString())
    }

    @Test
    fun articleThatIsGoneSaysSo() {
        val controller = Robolectric.buildActivity(
            ContentDetailsActivity::class.java,
            ContentDetailsActivity.createIntent(app, "content-nothing"),
        ).also { this.controller = it }.setup()
        val message = controller.get().findViewById<TextView>(R.id.content_message)
        waitFor(400) { message.visibility == View.VISIBLE }

        assertEquals("This article is no longer available.", message.text.toString())
        // When the article is missing, the screen stays open and shows a message instead of
        // finishing.
        assertFalse(controller.get().isFinishing)
    }

    @Test
    fun openingAnArticleMarksItsNotificationsRead() {
        val store = home.standIn.store
        // A notification about content-1 is put at the front of the reader's list and marked
        // unread below.
        store.notifications.getValue("u-ada").add(
            0,
            backend.BackendStandIn.Notification("n-9", "CONTENT_UPDATE", "content-1", null, "Travel policy was updated", null, "2024-03-05T10:00:00Z", "u-alan"),
        )
        // The reader's unread set is kept, so the test can watch it change.
        val unread = store.unreadNotificationIds.getValue("u-ada").apply { add("n-9") }

        open("content-1")
        waitFor(400) { "n-9" !in unread }

        // Only the notification about this article is marked read. The other unread ids stay in
        // the set.
        assertEquals(setOf("n-1", "n-2", "n-3"), unread.toSet())
    }

    private fun open(contentId: String): ContentDetailsActivity {
        val activity = Robolectric.buildActivity(
            ContentDetailsActivity::class.java,
            ContentDetailsActivity.createIntent(app, contentId, ContentDetailsActivity.Origin.DEFAULT),
        ).also { controller = it }.setup().get()
        waitFor(400) {
            // The safe calls allow for the views not existing yet. For content-1 the helper also
            // waits for the mandatory-read status view, because several tests use that widget
            // right away.
            activity.findViewById<TextView>(R.id.content_title)?.text?.isNotEmpty() == true &&
                (contentId != "content-1" || activity.findViewById<View>(R.id.mandatory_read_status) != null)
        }
        return activity
    }

    /** Whether the content database keeps content-1's mandatory read as confirmed; null while it keeps no such widget. */
    private fun keptRead(): Boolean? = app.contentResolver.query(
        contract.ContentWidgetContract.CONTENT_URI, arrayOf("content_widget_item_mandatory_read_is_confirmed"),
        "content_widget_content_id = ? AND content_widget_type = ?", arrayOf("content-1", "MANDATORY_READ"), null,
    )?.use { if (it.moveToFirst()) it.getInt(0) == 1 else null }

    /** The people content-1's user list keeps in the content database, each at its position. */
    private fun keptUsers(): List<Pair<Int, String>> = app.contentResolver.query(
        contract.WidgetItemUris.getWidgetItemUri(),
        arrayOf("content_widget_widget_item__position", "content_widget_widget_item__widget_item_id"),
        "content_widget_widget_item__content_widget_content_id = ? AND content_widget_widget_item__content_widget_id = ?",
        arrayOf("content-1", "widget-users-1"), "content_widget_widget_item__position ASC",
    )!!.use { cursor -> generateSequence { if (cursor.moveToNext()) cursor.getInt(0) to cursor.getString(1) else null }.toList() }

    /**
     * For each child, this takes the content description of its first ImageView. A child without
     * an image yields the text "null".
     */
    private fun images(view: android.view.ViewGroup): List<String> =
        (0 until view.childCount).map { allViews(view.getChildAt(it)).filterIsInstance<android.widget.ImageView>().firstOrNull()?.contentDescription.toString() }

    /** The clickable row of the widgets that shows [text]. */
    private fun rowWithText(widgets: android.view.ViewGroup, text: String): View =
        (0 until widgets.childCount).map { widgets.getChildAt(it) }.first { text in texts(it) && it.hasOnClickListeners() }

    /** The address the last link opened showed, through the app's chooser. */
    private fun openedAddress(activity: ContentDetailsActivity): String? {
        // This takes the next started intent, so a later call sees the intent started after it.
        val chooser = shadowOf(activity).nextStartedActivity
        // When the started intent is a chooser, its wrapped intent's data is returned. Otherwise
        // the started intent's own data is returned.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)?.dataString ?: chooser.dataString
    }
}
