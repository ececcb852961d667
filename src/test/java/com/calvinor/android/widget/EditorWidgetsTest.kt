/*
 * Checks two widget helpers on plain views under Robolectric with no activity:
 * EditTextUtils.setTextSilently, which sets an EditText's text without the passed watcher seeing
 * it, and SpacingItemDecoration in a horizontal RecyclerView. The views are built from the
 * application context, and the list is measured and laid out by hand because it is never attached
 * to a window.
 */
package com.calvinor.android.widget

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import textwatch.SimpleTextWatcher

/**
 * The post editor puts its state's text back without taking it for typing, and spaces its tag
 * chips apart.
 */
@RunWith(RobolectricTestRunner::class)
class EditorWidgetsTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun textSetSilentlyIsNotTakenForTyping() {
        val editText = EditText(context)
        val typed = mutableListOf<String>()
        // Records each text handed to onTextChanged, so the list shows which edits the watcher
        // saw.
        val watcher = object : SimpleTextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                typed += s.toString()
            }
        }
        editText.addTextChangedListener(watcher)

        // The watcher is passed so it is muted for this one change only; it stays attached
        // afterwards.
        EditTextUtils.setTextSilently(editText, "From the draft", watcher)
        // A normal edit, which the watcher must see.
        editText.text.append("!")

        assertEquals("From the draft!", editText.text.toString())
        // Only "From the draft!" is recorded: the append reached the watcher, and the silent set
        // did not.
        assertEquals(listOf("From the draft!"), typed)
    }

    @Test
    fun chipsInARowAreSpacedApart() {
        val list = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            // 12 px between items.
            addItemDecoration(SpacingItemDecoration(12))
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount() = 3
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    object : RecyclerView.ViewHolder(TextView(parent.context).apply { width = 100 }) {}
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
            }
        }
        // Measures at 1080 by 200 exactly, then lays out, so the layout manager places its
        // children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 200)

        // Each item is 100 wide plus 12 of spacing, so lefts go 0, 0 + 112 = 112, 112 + 112 = 224;
        // the first item gets no leading offset.
        assertEquals(listOf(0, 112, 224), (0 until list.childCount).map { list.getChildAt(it).left })
    }
}
