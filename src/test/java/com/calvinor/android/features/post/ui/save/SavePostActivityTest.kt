/*
 * Drives SavePostActivity, the post editor, through its views with Robolectric. It starts from
 * intents made by SavePostActivity.createIntent for the space c-general, with a post id added when
 * editing, and checks what publishing writes to the HomeStandIn store. Each test waits for the
 * form with waitForForm, fills in text and attachments, taps publish and waits for the activity to
 * finish. Dialogs are reached through ShadowDialog, and pickers started for a result are built
 * from the started intent, with their result handed back through receiveResult. The video tests
 * turn Feature.PLAY_VIDEO_UPLOAD on and turn it off again in finally.
 */
package com.calvinor.android.features.post.ui.save

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.features.community.ui.list.CommunityListActivity
import com.calvinor.android.features.attachment.MediaPickerActivity
import android.app.DatePickerDialog
import app.resources.ResourceIds
import features.Feature
import homescreen.allViews
import homescreen.destroyAndIdle
import homescreen.idle
import homescreen.texts
import homescreen.waitFor
import java.io.File
import java.util.Calendar
import org.junit.Rule
import org.robolectric.shadows.ShadowDialog
import android.view.View
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.calvinor.android.R
import homescreen.HomeStandIn
import homescreen.HomeTestApplication
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import sharing.SharedData

/**
 * Ada writes a post in a space with the post editor and publishes it to the backend stand-in, with a
 * tag of the space and an image picked on the device; text shared from another app starts the post.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTestApplication::class)
class SavePostActivityTest {

    private val app: HomeTestApplication = ApplicationProvider.getApplicationContext()
    /**
     * The rule's store is what publishing fills and what each test checks.
     */
    @get:Rule
    val home = HomeStandIn(app)

    @Test
    fun aTextPostWrittenInASpaceIsPublished() {
        val activity = Robolectric.buildActivity(
            SavePostActivity::class.java,
            SavePostActivity.createIntent(app, "c-general"),
        ).setup().get()
        val content = waitForForm(activity)
        // publish_button is disabled while the text is empty.
        val publish = activity.findViewById<View>(R.id.publish_button)
        // Nothing to publish yet.
        assertFalse(publish.isEnabled)

        content.setText("The canteen has a new menu.")
        // idle runs pending main-thread work so the button reflects the new text before it is
        // checked.
        idle()
        assertTrue(publish.isEnabled)
        publish.performClick()
        // Publishing finishes the editor, so isFinishing marks the end of the save.
        waitFor { activity.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // single fails on zero or several posts with this text, so the publish wrote exactly one
        // post.
        val saved = home.standIn.store.posts.values.single { it.text == "The canteen has a new menu." }
        // Comparing the pair checks space and author together: c-general and the signed-in user
        // u-ada.
        assertEquals("c-general" to "u-ada", saved.communityId to saved.authorId)
    }

    @Test
    fun aPostWithATagAndAnImageIsPublishedWithBoth() {
        val activity = Robolectric.buildActivity(
            SavePostActivity::class.java,
            SavePostActivity.createIntent(app, "c-general"),
        ).setup().get()
        val content = waitForForm(activity)
        content.setText("Monday's menu is up.")

        // The space's tags, in alphabetical order: Menu, News.
        activity.findViewById<View>(R.id.tags).performClick()
        idle()
        val tags = ShadowDialog.getLatestDialog() as AlertDialog
        // Position 0 is Menu, the first of the space's tags in alphabetical order.
        tags.listView.performItemClick(tags.listView, 0, 0)
        tags.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()

        // An image from the device's documents: the picker's third choice (gallery, camera, documents).
        val bytes = byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte())
        // Choice 2 is documents. The file is written to the cache first, so its URI has bytes to
        // read.
        pickFromDocuments(activity, R.id.attach_photo_button, 2, File(app.cacheDir, "menu.png").apply { writeBytes(bytes) })

        activity.findViewById<View>(R.id.publish_button).performClick()
        waitFor { activity.isFinishing }

        val saved = home.standIn.store.posts.values.single { it.text == "Monday's menu is up." }
        // Tags are saved by id, so Menu is stored as tag-menu.
        assertEquals(listOf("tag-menu"), saved.tags)
        // The stored bytes of the single image equal those of the picked file.
        assertArrayEquals(bytes, home.standIn.store.media.getValue(saved.images.single()))
    }

    @Test
    fun theSpacePickedInTheCommunityListTakesThePostWithWhatWasWritten() {
        // Makes u-ada follow c-engineering, creating the followed set if it is absent, so the
        // community list has a row for Engineering.
        home.standIn.store.follows.computeIfAbsent("u-ada") { java.util.concurrent.ConcurrentHashMap.newKeySet() }.add("c-engineering")
        val editor = Robolectric.buildActivity(
            SavePostActivity::class.java,
            SavePostActivity.createIntent(app, "c-general"),
        ).setup().get()
        // The text is written before the space changes, and the published post is later found by
        // it.
        waitForForm(editor).setText("Stand-up moves to 10:00.")

        editor.findViewById<View>(R.id.community).performClick()
        // The tap starts the community list for a result, and the list is built from that intent.
        val pick = shadowOf(editor).nextStartedActivityForResult
        val list = Robolectric.buildActivity(CommunityListActivity::class.java, pick.intent).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.community_list_items)
        waitFor {
            // A RecyclerView creates rows only when laid out, so each poll first measures it and
            // lays it out at 1080 × 1920.
            rows.measure(0, 0)
            rows.layout(0, 0, 1080, 1920)
            rows.getChildAt(0)?.findViewById<android.widget.TextView>(android.R.id.text1)?.text?.toString() == "Engineering"
        }
        // The spaces Ada follows: Engineering.
        rows.getChildAt(0).performClick()
        idle()
        // After the tap, the list has set its result and is finishing.
        assertTrue(list.isFinishing)
        // The two activities are built apart, so the list's result code and data are handed to the
        // editor by hand.
        shadowOf(editor).receiveResult(pick.intent, shadowOf(list).resultCode, shadowOf(list).resultIntent)
        waitFor { editor.findViewById<android.widget.TextView>(R.id.community_text).text.toString() == "Engineering" }
        list.finish()

        editor.findViewById<View>(R.id.publish_button).performClick()
        waitFor { editor.isFinishing }
        // The post goes to c-engineering, not to the c-general the editor opened with.
        assertEquals("c-engineering", home.standIn.store.posts.values.single { it.text == "Stand-up moves to 10:00." }.communityId)
    }

    @Test
    fun anEditedPostTakesItsNewTextAndKeepsItsTagAndImage() {
        val store = home.standIn.store
        // The image that post-1 names has bytes in the store.
        store.media["media-1"] = byteArrayOf(1, 2, 3)
        store.posts["post-1"] = backend.BackendStandIn.Post(
            "post-1", "c-general", "u-ada", "Welcome!", tags = listOf("tag-news"), images = listOf("media-1"),
        )
        // The post id as a third argument opens the editor on that post.
        val activity = Robolectric.buildActivity(
            SavePostActivity::class.java,
            SavePostActivity.createIntent(app, "c-general", "post-1"),
        ).setup().get()
        val content = waitForForm(activity)
        // The editor starts from the stored text.
        assertEquals("Welcome!", content.text.toString())

        content.setText("Welcome to Northwind!")
        idle()
        activity.findViewById<View>(R.id.publish_button).performClick()
        waitFor { activity.isFinishing }

        val edited = store.posts.getValue("post-1")
        assertEquals("Welcome to Northwind!", edited.text)
        assertEquals(listOf("tag-news") to listOf("media-1"), edited.tags to edited.images)
        // Counts the store's posts after the edit, so a post added by saving the edit would fail
        // the test.
        assertEquals(3, store.posts.size)
    }

    @Test
    fun anEventScheduledWithThePickersShowsItsDatesAndIsPublishedWithThem() {
        // startEvent leaves an Event with its text and title written, so only the dates are set
        // here.
        val activity = startEvent()
        // 10 June 2027, from 9:30 to 17:00.
        pickDate(activity, R.id.event_start_date, 2027, Calendar.JUNE, 10)
        // Times are given in 24-hour form, so 17, 0 is 5:00 PM.
        pickTime(activity, R.id.event_start_hour, 9, 30)
        pickDate(activity, R.id.event_end_date, 2027, Calendar.JUNE, 10)
        pickTime(activity, R.id.event_end_hour, 17, 0)
        // Reads the four date and time fields as shown, always in the same order.
        fun dates(editor: Activity) = listOf(R.id.event_start_date, R.id.event_start_hour, R.id.event_end_date, R.id.event_end_hour)
            .map { editor.findViewById<android.widget.TextView>(it).text.toString() }
        assertEquals(listOf("Jun 10, 2027", "9:30 AM", "Jun 10, 2027", "5:00 PM"), dates(activity))

        activity.findViewById<View>(R.id.publish_button).performClick()
        waitFor { activity.isFinishing }

        val event = home.standIn.store.posts.values.single { it.text == "Bring your figures." }
        assertEquals("EVENT" to "Quarterly review", event.type to event.title)
        // SimpleDateFormat uses the default time zone, as the pickers do, so the stored epoch
        // milliseconds read back as the picked wall-clock times.
        val minute = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm")
        assertEquals("2027-06-10 09:30" to "2027-06-10 17:00", minute.format(event.eventStartDate) to minute.format(event.eventEndDate))

        // Opened again, the editor shows the event with its title and dates.
        val again = Robolectric.buildActivity(
            SavePostActivity::class.java,
            SavePostActivity.createIntent(app, "c-general", event.id),
        ).setup().get()
        waitForForm(again)
        assertEquals("Quarterly review", again.findViewById<EditText>(R.id.post_title).text.toString())
        // The reopened editor shows the same four texts as the first one.
        assertEquals(dates(activity), dates(again))
    }

    @Test
    fun anEventEndingBeforeItStartsIsRefused() {
        val activity = startEvent()
        // The dates the editor gives a new event are valid, so publish starts enabled.
        val publish = activity.findViewById<View>(R.id.publish_button)
        assertTrue(publish.isEnabled)

        // The end (an hour after the start) moved a day back, before the start.
        val end = Calendar.getInstance().apply { add(Calendar.HOUR_OF_DAY, 1); add(Calendar.DAY_OF_MONTH, -1) }
        // Only the end date is picked and the end keeps its time. For example, a start of 14:20
        // today and an end of 15:20 today give an end of 15:20 yesterday, 23 hours before the
        // start.
        pickDate(activity, R.id.event_end_date, end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH))
        assertFalse(publish.isEnabled)
        // The start shows in the error colour, and a tap on publish sends nothing.
        val error = androidx.core.content.ContextCompat.getColor(app, R.color.save_post_error)
        // Both start fields, date and time, take the colour save_post_error.
        assertEquals(
            listOf(error, error),
            listOf(R.id.event_start_date, R.id.event_start_hour).map { activity.findViewById<android.widget.TextView>(it).currentTextColor },
        )
        // Clicking the disabled button does nothing: publish stays visible and the editor stays
        // open.
        publish.performClick()
        idle()
        assertEquals(View.VISIBLE, publish.visibility)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun sharedTextFillsTheEditor() {
        // fromCommunityList = true with a plain-text share: the subject Canteen, the text, and
        // null as the fourth value.
        val activity = Robolectric.buildActivity(
            SavePostActivity::class.java,
            SavePostActivity.createIntent(
                app, "c-general", fromCommunityList = true,
                sharedData = SharedData("text/plain", "Canteen", "New menu from Monday.", null),
            ),
        ).setup().get()
        val content = waitForForm(activity)

        assertEquals("New menu from Monday.", content.text.toString())
        // The share's subject becomes the title.
        assertEquals("Canteen", activity.findViewById<EditText>(R.id.post_title).text.toString())
        // The space c-general shows by its name, General.
        assertEquals("General", activity.findViewById<android.widget.TextView>(R.id.community_text).text.toString())
    }

    @Test
    fun aVideoPickedOnTheDeviceIsUploadedAndThePostNamesIt() {
        // The flag is global, so finally turns it off whatever the test does.
        Feature.PLAY_VIDEO_UPLOAD.enabled = true
        try {
            val controller = Robolectric.buildActivity(
                SavePostActivity::class.java,
                SavePostActivity.createIntent(app, "c-general"),
            ).setup()
            val activity = controller.get()
            waitForForm(activity).setText("How we load the trucks.")
            // Camera, documents.
            val bytes = byteArrayOf(0, 0, 0, 0x18, 'f'.code.toByte(), 't'.code.toByte(), 'y'.code.toByte(), 'p'.code.toByte())
            // With upload on, the video picker offers camera and then documents, so choice 1 is
            // documents.
            pickFromDocuments(activity, R.id.attach_video_button, 1, File(app.cacheDir, "loading.mp4").apply { writeBytes(bytes) })
            activity.findViewById<EditText>(R.id.video_title).setText("Loading bay")
            idle()

            activity.findViewById<View>(R.id.publish_button).performClick()
            waitFor { activity.isFinishing }

            val post = home.standIn.store.posts.values.single { it.text == "How we load the trucks." }
            assertEquals("Loading bay", post.videoTitle)
            // The uploaded bytes are stored under the id the post names as its video.
            assertArrayEquals(bytes, home.standIn.store.media.getValue(post.video!!))
            // Ends the view model's work, the video's encoding with it.
            controller.destroyAndIdle()
        } finally {
            Feature.PLAY_VIDEO_UPLOAD.enabled = false
        }
    }

    @Test
    fun aVideoPickedShowsItsSubtitleLanguageWhichThePickerChanges() {
        Feature.PLAY_VIDEO_UPLOAD.enabled = true
        try {
            val controller = Robolectric.buildActivity(SavePostActivity::class.java, SavePostActivity.createIntent(app, "c-general")).setup()
            val activity = controller.get()
            waitForForm(activity)
            pickFromDocuments(activity, R.id.attach_video_button, 1, File(app.cacheDir, "bay.mp4").apply { writeBytes(byteArrayOf(0)) })
            val subtitle = activity.findViewById<EditText>(R.id.video_subtitle)
            // The subtitle language starts as English.
            assertEquals("English", subtitle.text.toString())

            // Tapping the field starts SelectLanguageActivity for a result.
            subtitle.performClick()
            val picker = shadowOf(activity).nextStartedActivityForResult
            assertEquals(SelectLanguageActivity::class.java.name, picker.intent.component?.className)
            // Answers as the language picker would: RESULT_OK with fr under
            // EXTRA_SELECTED_LANGUAGE.
            shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putExtra(SelectLanguageActivity.EXTRA_SELECTED_LANGUAGE, "fr"))
            idle()
            // fr shows by its own name, Français.
            assertEquals("Français", subtitle.text.toString())
            controller.destroyAndIdle()
        } finally {
            Feature.PLAY_VIDEO_UPLOAD.enabled = false
        }
    }

    @Test
    fun aLinkAttachedShowsItsPreviewAndIsPublished() {
        val activity = Robolectric.buildActivity(
            SavePostActivity::class.java,
            SavePostActivity.createIntent(app, "c-general"),
        ).setup().get()
        waitForForm(activity).setText("Check your cover.")
        activity.findViewById<View>(R.id.attach_link_button).performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The address field is found through ResourceIds, not through the app's R.
        dialog.findViewById<EditText>(ResourceIds.addLinkUrlField)!!.setText("https://benefits.northwind.example")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // The stand-in's preview of the address gives its title.
        val link = activity.findViewById<android.view.ViewGroup>(R.id.link)
        // Waits for the preview's title inside the link view.
        waitFor { texts(link).contains("Benefits portal") }
        activity.findViewById<View>(R.id.publish_button).performClick()
        waitFor { activity.isFinishing }

        assertEquals("https://benefits.northwind.example", home.standIn.store.posts.values.single { it.text == "Check your cover." }.link)
    }

    @Test
    fun aFilePickedOnTheDeviceIsPublishedWithThePost() {
        val activity = Robolectric.buildActivity(
            SavePostActivity::class.java,
            SavePostActivity.createIntent(app, "c-general"),
        ).setup().get()
        waitForForm(activity).setText("Minutes of Monday.")
        // The file picker's second choice: the device's documents.
        val bytes = "%PDF-1.4".toByteArray()
        // In the file picker, choice 1 is documents.
        pickFromDocuments(activity, R.id.attach_file_button, 1, File(app.cacheDir, "minutes.pdf").apply { writeBytes(bytes) })

        activity.findViewById<View>(R.id.publish_button).performClick()
        waitFor { activity.isFinishing }

        val saved = home.standIn.store.posts.values.single { it.text == "Minutes of Monday." }
        assertArrayEquals(bytes, home.standIn.store.media.getValue(saved.files.single()))
    }

    @Test
    fun aFileFoundInTheMediaLibraryIsAttachedAndPublished() {
        val editor = Robolectric.buildActivity(
            SavePostActivity::class.java,
            SavePostActivity.createIntent(app, "c-general"),
        ).setup().get()
        waitForForm(editor).setText("The brand guide, for everyone.")
        // The file picker's first choice: the media library.
        choose(editor, R.id.attach_file_button, 0)
        // The media library choice starts MediaPickerActivity for a result.
        val pick = shadowOf(editor).nextStartedActivityForResult
        val library = Robolectric.buildActivity(MediaPickerActivity::class.java, pick.intent).setup().get()
        // The decor view is the root that allViews walks to find lists and buttons.
        val root = library.window.decorView

        clickRow(root, "Brand assets")
        clickRow(root, "Logos/")
        // Inside Logos, exactly the two logo files are listed.
        waitFor { rows(root) == listOf("logo-dark.png", "logo.png") }
        // Back goes up to the category's top, where the guide is.
        library.onBackPressedDispatcher.onBackPressed()
        // Back has left Logos, so the category's top list with the guide shows again.
        clickRow(root, "brand-guide.pdf")
        allViews(root).filterIsInstance<android.widget.Button>().single { it.text == "Confirm" }.performClick()
        // As with the community list, the library's result is handed to the editor by hand.
        shadowOf(editor).receiveResult(pick.intent, shadowOf(library).resultCode, shadowOf(library).resultIntent)
        idle()
        // A document shows in the editor's document list.
        assertEquals(1, editor.findViewById<android.view.ViewGroup>(R.id.document_files).childCount)

        editor.findViewById<View>(R.id.publish_button).performClick()
        waitFor { editor.isFinishing }
        // The file is saved by its library id, lib-1.
        assertEquals(listOf("lib-1"), home.standIn.store.posts.values.single { it.text == "The brand guide, for everyone." }.files)
    }

    @Test
    fun aVideoAndADocumentFromTheMediaLibraryEachShowInTheirOwnList() {
        val editor = Robolectric.buildActivity(
            SavePostActivity::class.java,
            SavePostActivity.createIntent(app, "c-general"),
        ).setup().get()
        waitForForm(editor).setText("The party's film and the brand guide.")
        // The first choice of the file picker, and of the video picker with video upload off: the media library.
        pickFromLibrary(editor, R.id.attach_file_button, "Brand assets", "brand-guide.pdf")
        // With upload off, the video button's first choice is also the media library.
        pickFromLibrary(editor, R.id.attach_video_button, "Events", "summer-party.mp4")

        // The video and the document each land in their own list, with one row each.
        assertEquals(1, editor.findViewById<android.view.ViewGroup>(R.id.video_files).childCount)
        assertEquals(1, editor.findViewById<android.view.ViewGroup>(R.id.document_files).childCount)
    }

    @Test
    fun aPersonFoundFromTheMentionButtonIsNamedInThePublishedText() {
        val activity = Robolectric.buildActivity(
            SavePostActivity::class.java,
            SavePostActivity.createIntent(app, "c-general"),
        ).setup().get()
        val content = waitForForm(activity)
        // The field has focus and the cursor sits at its end.
        content.requestFocus()
        content.setText("Thanks")
        content.setSelection(content.length())
        activity.findViewById<View>(R.id.add_mention_button).performClick()
        // After the mention button, the typed Gra is what the people search matches.
        content.append("Gra")
        content.setSelection(content.length())

        // The people search of the stand-in finds Grace Hopper; picking her puts her name in the text.
        val people = activity.findViewById<RecyclerView>(R.id.mention_user_recycler_view)
        // Polls, laying the list out each time because it has no rows until then, until the first
        // row shows the expected name.
        waitFor {
            people.measure(0, 0)
            people.layout(0, 0, 1080, 1920)
            (people.getChildAt(0) as? android.widget.TextView)?.text?.toString() == "Grace Hopper"
        }
        // Picking the row puts the person's name after the @ in the text.
        people.getChildAt(0).performClick()
        idle()
        activity.findViewById<View>(R.id.publish_button).performClick()
        waitFor { activity.isFinishing }

        // trim drops any whitespace around the published text.
        assertEquals("Thanks @Grace Hopper", home.standIn.store.posts.values.single { it.authorId == "u-ada" && it.text.startsWith("Thanks") }.text.trim())
    }

    /** Opens the attachment picker of [button] and takes its [choice]. */
    private fun choose(activity: Activity, button: Int, choice: Int) {
        activity.findViewById<View>(button).performClick()
        idle()
        // The activity holds a single DialogFragment, and its view is the RecyclerView of choices.
        val choices = (activity as FragmentActivity).supportFragmentManager.fragments
            .filterIsInstance<DialogFragment>().single().requireView() as RecyclerView
        choices.measure(0, 0)
        // Laid out at 1000 × 1000 so the rows exist. choice is a 0-based row position.
        choices.layout(0, 0, 1000, 1000)
        choices.getChildAt(choice).performClick()
        idle()
    }

    /** The rows of the media library's shown list. */
    private fun rows(root: View): List<String> =
        allViews(root).filterIsInstance<android.widget.ListView>().filter { it.isShown }
            .flatMap { list -> (0 until list.adapter.count).map { list.adapter.getItem(it).toString() } }

    /** Clicks the row with [text] once the stand-in's answer shows it. */
    private fun clickRow(root: View, text: String) {
        waitFor { text in rows(root) }
        // Exactly one list is shown: the library's current level.
        val list = allViews(root).filterIsInstance<android.widget.ListView>().single { it.isShown }
        // Finds the row's position by its text; single fails on a missing or repeated row.
        val position = (0 until list.adapter.count).single { list.adapter.getItem(it).toString() == text }
        // Clicks the row as a tap would, with the position as its id.
        list.performItemClick(null, position, position.toLong())
        idle()
    }

    /** Opens the attachment picker of [button], takes its first choice (the media library) and picks [file] of [category] there. */
    private fun pickFromLibrary(editor: Activity, button: Int, category: String, file: String) {
        choose(editor, button, 0)
        val pick = shadowOf(editor).nextStartedActivityForResult
        val library = Robolectric.buildActivity(MediaPickerActivity::class.java, pick.intent).setup().get()
        val root = library.window.decorView
        clickRow(root, category)
        clickRow(root, file)
        allViews(root).filterIsInstance<android.widget.Button>().single { it.text == "Confirm" }.performClick()
        shadowOf(editor).receiveResult(pick.intent, shadowOf(library).resultCode, shadowOf(library).resultIntent)
        idle()
    }

    /** Opens the attachment picker of [button], takes its [choice] (the device's documents) and picks [file] there. */
    private fun pickFromDocuments(activity: Activity, button: Int, choice: Int, file: File) {
        choose(activity, button, choice)
        val picker = shadowOf(activity).nextStartedActivityForResult
        // The picker must be the system's open-document screen.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        // Answers RESULT_OK with the file's URI as the picked document.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        idle()
    }

    /** The editor with an event's text and title written, its dates as the editor starts them. */
    private fun startEvent(): Activity {
        val activity = Robolectric.buildActivity(
            SavePostActivity::class.java,
            SavePostActivity.createIntent(app, "c-general"),
        ).setup().get()
        waitForForm(activity).setText("Bring your figures.")
        activity.findViewById<EditText>(R.id.post_title).setText("Quarterly review")
        activity.findViewById<View>(R.id.post_type).performClick()
        idle()
        // Post, Event, Question.
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.let { it.performItemClick(it, 1, 1) }
        idle()
        return activity
    }

    /** Taps the date [field] and sets the day in its picker (the month 0-based, as Calendar has it). */
    private fun pickDate(activity: Activity, field: Int, year: Int, month: Int, day: Int) {
        activity.findViewById<View>(field).performClick()
        idle()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // The month is 0-based, so Calendar.JUNE is 5.
        picker.updateDate(year, month, day)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /** Taps the time [field] and sets the time of day in its picker. */
    private fun pickTime(activity: Activity, field: Int, hour: Int, minute: Int) {
        activity.findViewById<View>(field).performClick()
        idle()
        val picker = ShadowDialog.getLatestDialog() as android.app.TimePickerDialog
        picker.updateTime(hour, minute)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /** The editor's text field once the space is loaded and the form shown. */
    private fun waitForForm(activity: Activity): EditText {
        // Polls until scroll_container is visible, which the editor shows once the space has
        // loaded.
        waitFor { activity.findViewById<View>(R.id.scroll_container)?.visibility == View.VISIBLE }
        return activity.findViewById(R.id.content)
    }
}
