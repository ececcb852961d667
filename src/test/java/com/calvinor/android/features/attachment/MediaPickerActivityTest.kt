package com.calvinor.android.features.attachment

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ListView
import androidx.test.core.app.ApplicationProvider
import app.documents.DocumentType
import app.documents.LocalizedDocument
import backend.StandInRule
import backend.signInAda
import com.calvinor.android.CalviNorApplication
import homescreen.allViews
import homescreen.idle
import homescreen.textView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A signed-in person picks an image from the media library: a category's folders and its images
 * (only) come from the stand-in, a picked file goes in the cart, and confirming hands the picked
 * files, marked as in the cart, back to the editor.
 */
@RunWith(RobolectricTestRunner::class)
class MediaPickerActivityTest {

    private val app: CalviNorApplication = ApplicationProvider.getApplicationContext()
    @get:Rule
    val stand = StandInRule(app)

    @Test
    fun aPickedImageIsReturnedToTheCaller() {
        signInAda(app.component)

        val intent = MediaPickerActivity.createIntent(app, DocumentType.IMAGES, "instance-1")
        val activity = Robolectric.buildActivity(MediaPickerActivity::class.java, intent).setup().get()
        val root = activity.window.decorView

        clickRow(root, "Brand assets")
        // Only the images: the brand guide (a PDF) at the top is left out, the Logos folder shows.
        assertEquals(listOf("Logos/"), rowsOf(waitForList(root, "Logos/")))
        clickRow(root, "Logos/")
        clickRow(root, "logo.png")
        assertEquals(listOf("logo-dark.png", "✓ logo.png"), rowsOf(waitForList(root, "✓ logo.png")))
        assertEquals("1 file selected", textView(root, "1 file selected").text)

        // Back goes back to the folder opened before and stays in the category.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(listOf("Logos/"), rowsOf(waitForList(root, "Logos/")))
        assertFalse(activity.isFinishing)

        allViews(root).filterIsInstance<Button>().single { it.text == "Confirm" }.performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val picked = shadowOf(activity).resultIntent
            .getParcelableArrayExtra("com.hm.thecircle.extra.selectedDocuments")!!
            .map { it as LocalizedDocument.FileDocument }
        assertEquals(listOf("logo.png"), picked.map { it.getLocalizedName(app.component.languageProvider) })
        assertTrue(picked.single().documentFiles.values.all { it.inCart })
    }

    private fun clickRow(root: View, text: String) {
        val list = waitForList(root, text)
        val position = rowsOf(list).indexOf(text)
        list.performItemClick(null, position, position.toLong())
        idle()
    }

    /** The shown list that has a row with this text, once the stand-in's answer arrived. */
    private fun waitForList(root: View, text: String): ListView {
        repeat(100) {
            idle()
            allViews(root).filterIsInstance<ListView>().firstOrNull { it.isShown && text in rowsOf(it) }?.let { return it }
            Thread.sleep(50)
        }
        error("no list with $text")
    }

    private fun rowsOf(list: ListView): List<String> =
        (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }
}
