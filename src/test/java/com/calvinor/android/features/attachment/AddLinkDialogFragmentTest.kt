/*
 * Shows AddLinkDialogFragment, made for the language "fr-FR", inside PickerHostActivity, presses
 * its positive button, and collects every (language, url) pair the listener receives in added.
 * show sets the listener before showing and idles the main looper, so the dialog exists when
 * requireDialog is called. Each test idles again after the click so that the callback has run
 * before added is checked.
 */
package com.calvinor.android.features.attachment

import android.content.DialogInterface
import android.os.Looper
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import app.resources.ResourceIds
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The link a person enters is attached in the post's language; a blank one is not.
 */
@RunWith(RobolectricTestRunner::class)
class AddLinkDialogFragmentTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets its own activity and an
     * empty added list.
     */
    private val activity = Robolectric.buildActivity(PickerHostActivity::class.java).setup().get()
    private val added = mutableListOf<Pair<String, String>>()

    @Test
    fun enteredLinkIsAddedInThePostsLanguage() {
        val dialog = show()
        dialog.findViewById<EditText>(ResourceIds.addLinkUrlField)!!.setText(" https://northwind.example/news ")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The text was typed with a space on each side; the pair shows the URL trimmed and the
        // language given to newInstance.
        assertEquals(listOf("fr-FR" to "https://northwind.example/news"), added)
    }

    @Test
    fun blankLinkIsNotAdded() {
        val dialog = show()
        // Nothing was typed into the URL field, so the click has only an empty field to submit.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(emptyList<Pair<String, String>>(), added)
    }

    private fun show(): AlertDialog {
        val fragment = AddLinkDialogFragment.newInstance("fr-FR")
        fragment.setListener { language, url -> added += language to url }
        fragment.show(activity.supportFragmentManager, "addLink")
        shadowOf(Looper.getMainLooper()).idle()
        return fragment.requireDialog() as AlertDialog
    }
}
