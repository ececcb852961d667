/*
 * Shows ImagePickerChooserBottomSheetFragment and FilePickerChooserBottomSheetFragment in
 * PickerHostActivity with a listener that records each call by name. The show helper displays a
 * sheet, idles the main looper, and measures and lays out the sheet's RecyclerView by hand so that
 * its rows exist as child views. Each test checks the row labels in order, clicks the second row,
 * idles so the click is handled, and then checks the single recorded call and that the sheet is no
 * longer added.
 */
package com.calvinor.android.features.attachment

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The image and file choosers offer where an attachment comes from and report the choice before
 * closing.
 */
@RunWith(RobolectricTestRunner::class)
class PickerChooserBottomSheetFragmentTest {

    /**
     * A fresh host activity for each test, because JUnit makes a new instance for every test.
     */
    private val activity = Robolectric.buildActivity(PickerHostActivity::class.java).setup().get()

    @Test
    fun imageChooserReportsTheCamera() {
        val picked = mutableListOf<String>()
        val chooser = ImagePickerChooserBottomSheetFragment.newInstance()
        chooser.setListener(object : ImagePickerChooserBottomSheetFragment.Listener {
            override fun onGalleryClick() { picked += "gallery" }
            override fun onCameraClick() { picked += "camera" }
            override fun onDocumentsClick() { picked += "documents" }
        })

        // The image chooser has three sources, so three rows are expected.
        val rows = show(chooser)
        assertEquals(listOf("Gallery", "Camera", "Documents"), rows.map { it.text.toString() })
        // Row 1 is "Camera"; only onCameraClick should run.
        rows[1].performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("camera"), picked)
        assertFalse(chooser.isAdded)
    }

    @Test
    fun fileChooserReportsTheDocuments() {
        val picked = mutableListOf<String>()
        val chooser = FilePickerChooserBottomSheetFragment.newInstance()
        chooser.setListener(object : FilePickerChooserBottomSheetFragment.Listener {
            override fun onFileExplorerClick() { picked += "explorer" }
            override fun onDocumentsClick() { picked += "documents" }
        })

        val rows = show(chooser)
        // The file chooser has two sources; "Documents" is row 1.
        assertEquals(listOf("Media on this device", "Documents"), rows.map { it.text.toString() })
        rows[1].performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("documents"), picked)
        assertFalse(chooser.isAdded)
    }

    /**
     * Takes DialogFragment so that either chooser can be passed in; both are expected to use a
     * RecyclerView as their root view.
     */
    private fun show(sheet: DialogFragment): List<TextView> {
        sheet.show(activity.supportFragmentManager, "chooser")
        shadowOf(Looper.getMainLooper()).idle()
        val list = sheet.requireView() as RecyclerView
        // Without this measure and layout pass the RecyclerView would create no row views. Only
        // the rows that fit within the 1920 height limit are laid out, which is more than enough
        // for three rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        // Each row is expected to be a TextView itself; a row of any other type makes the cast
        // fail.
        return (0 until list.childCount).map { list.getChildAt(it) as TextView }
    }
}
