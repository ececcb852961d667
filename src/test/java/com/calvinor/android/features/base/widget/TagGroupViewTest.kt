/*
 * Robolectric tests that fill a TagGroupView with numbered tags, measure and lay it out at a fixed
 * width, and then read its children. Every child except the last is a tag, and the last is the
 * counter TextView. The helpers depend on that order. Visibility and top positions are only
 * meaningful after measureAt has run.
 */
package com.calvinor.android.features.base.widget

import android.view.View
import android.view.View.MeasureSpec
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import un.TagItem

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TagGroupViewTest {

    /**
     * The tag labelled "Tag number n" carries the value n, and every tag shares the one onClick,
     * so a click reports which tag it was. A tagCount of 0 gives an empty list.
     */
    private fun group(tagCount: Int, onClick: (Int) -> Unit = {}): TagGroupView =
        TagGroupView(ApplicationProvider.getApplicationContext()).apply {
            setTags((1..tagCount).map { TagItem("Tag number $it", it, onClick) })
        }

    private fun TagGroupView.measureAt(width: Int) {
        // The width is exact and the height is UNSPECIFIED, so the view picks its own height from
        // how many lines it uses.
        measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
        )
        // A layout pass is needed so that each child's top is set, and the tests compare those
        // tops.
        layout(0, 0, measuredWidth, measuredHeight)
    }

    /**
     * This takes every child but the last, because the last child is the counter; with no children
     * the range is empty.
     */
    private fun TagGroupView.tags(): List<View> = (0 until childCount - 1).map { getChildAt(it) }

    private fun TagGroupView.counter(): TextView = getChildAt(childCount - 1) as TextView

    @Test
    fun aSingleLineHidesTheTagsThatDoNotFitAndCountsThemOnTheCounter() {
        val view = group(20)
        view.setMode(TagGroupView.DisplayMode.SINGLE_LINE)
        view.measureAt(300)

        // The counter must read "+" and the number of hidden tags; for example, 14 of 20 tags
        // hidden at 300 px gives "+14".
        val hidden = view.tags().count { it.visibility == View.GONE }
        assertTrue(hidden > 0)
        assertEquals(View.VISIBLE, view.counter().visibility)
        assertEquals("+$hidden", view.counter().text.toString())
        // Everything shown, the counter too, sits on the first line.
        val shown = view.tags().filter { it.visibility == View.VISIBLE } + view.counter()
        assertTrue(shown.all { it.top == shown.first().top })
    }

    @Test
    fun expandedShowsEveryTagAndNoCounter() {
        val view = group(20)
        view.setMode(TagGroupView.DisplayMode.EXPANDED)
        view.measureAt(300)

        assertTrue(view.tags().all { it.visibility == View.VISIBLE })
        assertEquals(View.GONE, view.counter().visibility)
        // The last tag sitting lower than the first shows that expanded mode wraps onto further
        // lines instead of hiding tags.
        assertTrue(view.tags().last().top > view.tags().first().top)
    }

    @Test
    fun tappingATagHandsItsValueToItsClick() {
        var clicked: Int? = null
        val view = group(3) { clicked = it }
        // Measuring at 1000 px lays the tags out so that they can receive the click.
        view.measureAt(1000)

        // Index 1 is the second tag, "Tag number 2", so its value 2 is what the click must report.
        view.tags()[1].performClick()

        assertEquals(2, clicked)
    }
}
