/*
 * Robolectric tests drive SavePostCommentActivity end to end: open builds and sets up the activity
 * from an intent, send types into the comment field, taps send and waits for a RESULT_OK finish,
 * and each test then reads what the HomeStandIn rule's store holds. The controller field is shared
 * state between open and the @After teardown, so every test must open the activity through open
 * for it to be destroyed afterwards. Tests cover a new comment, an answer under another comment,
 * and an edit of an existing one.
 */
package com.calvinor.android.features.post.ui.save

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.calvinor.android.R
import homescreen.HomeStandIn
import homescreen.destroyAndIdle
import homescreen.HomeTestApplication
import homescreen.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import users.CommentAuthor

/**
 * A signed-in person comments on a post from its comment editor (SavePostCommentFragment): a
 * comment, an answer to a comment, and the new text of their comment reach the backend stand-in,
 * and the editor closes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTestApplication::class, qualifiers = "en-rUS")
class SavePostCommentActivityTest {

    private val app: HomeTestApplication = ApplicationProvider.getApplicationContext()
    @get:Rule
    val home = HomeStandIn(app)
    /**
     * Stays null when a test fails before open runs, which is why teardown uses a safe call.
     */
    private var controller: ActivityController<SavePostCommentActivity>? = null

    @After
    fun stop() {
        controller?.destroyAndIdle()
    }

    /**
     * The controller is recorded in also before setup() runs, so it is still torn down if setup
     * throws; setup() takes the activity through create, start and resume.
     */
    private fun open(intent: Intent): Activity =
        Robolectric.buildActivity(SavePostCommentActivity::class.java, intent).also { controller = it }.setup().get()

    private fun send(activity: Activity, text: String?) {
        val field = activity.findViewById<EditText>(R.id.comment_text)
        // A null text leaves whatever the editor already shows, so a caller can send prefilled
        // content as it stands.
        text?.let { field.setText(it) }
        activity.findViewById<View>(R.id.send_comment_button).performClick()
        // Polls until the activity is finishing; only then is the result code read, so a send that
        // never closes the editor fails here.
        waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun sentCommentIsOnThePost() {
        // The two trailing nulls sit where the answer test passes the comment answered and its
        // author.
        val activity = open(SavePostCommentActivity.createIntent(app, "c-engineering", 1, "post-3", "i-1", null, null))
        // Nothing to send yet.
        assertFalse(activity.findViewById<View>(R.id.send_comment_button).isEnabled)

        send(activity, "See you at the launch.")

        // single fails on zero or several matches, so a comment sent twice also fails the test.
        val comment = home.standIn.store.comments.values.single { it.text == "See you at the launch." }
        // A null parentId marks a top-level comment; the author is expected to be u-ada.
        assertEquals(Triple("post-3", "u-ada", null), Triple(comment.postId, comment.authorId, comment.parentId))
    }

    @Test
    fun anAnswerNamesThePersonAnsweredAndIsKeptUnderTheirComment() {
        val activity = open(
            SavePostCommentActivity.createIntent(app, "c-general", 1, "post-1", "i-1", "comment-1", CommentAuthor("u-grace", "Grace Hopper")),
        )
        val field = activity.findViewById<EditText>(R.id.comment_text)
        // Answering prefills a mention of the author's name with a trailing space ready for
        // typing.
        assertEquals("@Grace Hopper ", field.text.toString())

        // Appending to the prefill gives "@Grace Hopper welcome!", the text looked up below.
        send(activity, "${field.text}welcome!")

        val answer = home.standIn.store.comments.values.single { it.text == "@Grace Hopper welcome!" }
        assertEquals("comment-1", answer.parentId)
    }

    @Test
    fun anEditedCommentStartsFromItsTextAndKeepsItsNewOne() {
        val activity = open(
            SavePostCommentActivity.createEditIntent(app, "c-engineering", 1, "post-3", "i-1", null, null, "comment-3"),
        )
        val field = activity.findViewById<EditText>(R.id.comment_text)
        // The stored text may not be in the field right after setup, so the test polls for it.
        waitFor { field.text.toString() == "Thanks, Alan." }

        send(activity, "Thanks, Alan, well done.")

        assertEquals("Thanks, Alan, well done.", home.standIn.store.comments.getValue("comment-3").text)
        // The count checks the save changed comment-3 rather than adding a comment beside it.
        assertEquals(3, home.standIn.store.comments.size)
    }
}
