/*
 * PickerHostActivity gives the bottom sheets an AppCompat host that uses the app's theme. The test
 * creates the picker with two of its four types enabled and shows it. It then lays out the
 * picker's RecyclerView by hand, reads the row texts, clicks one row, and checks which callback
 * ran and that the sheet has gone.
 */
package com.calvinor.android.features.attachment

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Hosts the picker under the app's theme, as the post editor does. */
class PickerHostActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that it applies to everything created during
        // creation, including fragments shown later.
        setTheme(R.style.Theme_CalviNor)
        super.onCreate(savedInstanceState)
    }
}

/**
 * The attachment picker offers only the types the post allows, in a fixed order, and reports the
 * one picked before closing.
 */
@RunWith(RobolectricTestRunner::class)
class AttachmentTypePickerBottomSheetFragmentTest {

    @Test
    fun offersAllowedTypesAndReportsThePickedOne() {
        val activity = Robolectric.buildActivity(PickerHostActivity::class.java).setup().get()
        val picked = mutableListOf<String>()
        // Two of the four flags are true, so exactly two rows are expected, in the picker's own
        // order whatever the argument order.
        val picker = AttachmentTypePickerBottomSheetFragment.newInstance(
            imageEnabled = true, videoEnabled = false, fileEnabled = false, linkEnabled = true,
        )
        // Each callback records its own name, so the list shows both which callback ran and how
        // many times.
        picker.listener = object : AttachmentTypePickerBottomSheetFragment.PickerCallbacks {
            override fun onImageClick() { picked += "image" }
            override fun onLinkClick() { picked += "link" }
            override fun onFileClick() { picked += "file" }
            override fun onVideoClick() { picked += "video" }
        }
        picker.show(activity.supportFragmentManager, "picker")
        shadowOf(Looper.getMainLooper()).idle()

        val list = picker.requireView() as RecyclerView
        // A RecyclerView only creates its row views once it has been measured and laid out;
        // without this, childCount would be 0. The width is fixed at 1080 and the height may grow
        // up to 1920.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        val rows = (0 until list.childCount).map { list.getChildAt(it) as TextView }
        assertEquals(listOf("Photo", "Link"), rows.map { it.text.toString() })

        // Index 1 is the "Link" row, by the order asserted just above.
        rows[1].performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("link"), picked)
        // isAdded turning false shows that the picker removed itself after reporting the pick.
        assertFalse(picker.isAdded)
    }
}
