/*
 * Steps a StatefulView through its states and checks that only the matching part is visible. After
 * setDataView it starts on progress, then shows the data view, the error with its subtitle, and
 * the empty text. visible() lists what a person would see: "content" when the data view is
 * visible, then, walking the StatefulView's own children depth-first, "progress" for each visible
 * ProgressBar and the text of each visible non-empty TextView.
 */
package com.calvinor.android.widget

import android.content.Context
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A screen shows progress until its content loads, the content once there, and an error with its
 * message in place of the content.
 */
@RunWith(RobolectricTestRunner::class)
class StatefulViewTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun showsOneStateAtATime() {
        val content = View(context)
        val stateful = StatefulView(context)
        // Without a state set, only progress is expected.
        stateful.setDataView(content)
        assertEquals(listOf("progress"), visible(stateful, content))

        stateful.setState(StatefulView.STATE_DATA)
        assertEquals(listOf("content"), visible(stateful, content))

        // Set before switching to the error state; it appears under the fixed error title.
        stateful.setErrorSubtitle("The server did not answer.")
        stateful.setState(StatefulView.STATE_ERROR)
        assertEquals(listOf("This could not be loaded.", "The server did not answer."), visible(stateful, content))

        stateful.setState(StatefulView.STATE_EMPTY)
        // The empty state shows its text alone, without the error subtitle.
        assertEquals(listOf("There is nothing here yet."), visible(stateful, content))
    }

    private fun visible(stateful: StatefulView, content: View): List<String> {
        val shown = mutableListOf<String>()
        // A plain View matches no branch in walk, so the content is checked on its own.
        if (content.visibility == View.VISIBLE) shown += "content"
        fun walk(view: View) {
            // Returning here skips a hidden view's whole subtree, so a visible child under a
            // hidden parent is not counted.
            if (view.visibility != View.VISIBLE) return
            when (view) {
                is ProgressBar -> shown += "progress"
                is TextView -> if (view.text.isNotEmpty()) shown += view.text.toString()
                is android.view.ViewGroup -> (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
            }
        }
        (0 until stateful.childCount).forEach { walk(stateful.getChildAt(it)) }
        // Order follows the view tree.
        return shown
    }
}
