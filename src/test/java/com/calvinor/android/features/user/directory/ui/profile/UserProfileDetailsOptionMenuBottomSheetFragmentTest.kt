/*
 * Shows the profile option sheet in a bare AppCompatActivity and reads its RecyclerView rows. The
 * test checks that the report row exists only when reporting is allowed, and that tapping it calls
 * the listener and dismisses the sheet.
 */
package com.calvinor.android.features.user.directory.ui.profile

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import homescreen.idle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The profile's option menu offers reporting only for a person who can be reported; picking it
 * tells the listener and closes the menu.
 */
@RunWith(RobolectricTestRunner::class)
class UserProfileDetailsOptionMenuBottomSheetFragmentTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets a fresh host activity.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun reportIsOfferedOnlyWhenAllowed() {
        // With reporting not allowed, the sheet shows no rows.
        assertEquals(0, show(canBeReported = false).getItemAdapter().itemCount)

        var reported = false
        val sheet = show(canBeReported = true)
        sheet.listener = object : UserProfileDetailsOptionMenuBottomSheetFragment.OptionCallback {
            override fun onActionSelected() {
                reported = true
            }
        }
        // The sheet's root view is the RecyclerView itself, and it is laid out by hand so that its
        // rows exist.
        val list = sheet.requireView() as RecyclerView
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val row = list.getChildAt(0) as TextView
        assertEquals("Report this person", row.text.toString())

        row.performClick()
        idle()
        assertTrue(reported)
        // After the pick, the sheet has been removed from the fragment manager.
        assertFalse(sheet.isAdded)
    }

    private fun show(canBeReported: Boolean): UserProfileDetailsOptionMenuBottomSheetFragment {
        val sheet = UserProfileDetailsOptionMenuBottomSheetFragment.newInstance(canBeReported)
        // Each sheet gets a distinct tag, so both shown sheets can be added to the same manager.
        sheet.show(activity.supportFragmentManager, "menu:$canBeReported")
        idle()
        return sheet
    }
}
