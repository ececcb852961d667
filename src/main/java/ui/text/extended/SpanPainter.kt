package ui.text.extended

import h1.h_2
import i2.d0_2
import i2.d_2
import i2.n0_2
import o81.q_2
import t2.i_2

/**
 * A span painter is used to decorate text on the canvas
 */
abstract class SpanPainter {
    /**
     * Changes the way the text is drawn
     *
     * @param current The current style for the range
     * @param start The start of the range
     * @param end The end of the range
     * @param text The full text
     * @param builder The style builder for the text
     *
     * @return The new style for the range
     */
    abstract fun applyStyle(
        current: d0_2,
        start: Int,
        end: Int,
        text: d_2,
        builder: d_2.b_2,
    ): d0_2

    /**
     * Prepares the different rects and paints of the text range that should then be used for drawing
     *
     * @param layoutResult The laid out text
     *
     * @return A snapshot of the range, that can be used for drawing
     */
    abstract fun createDecorations(layoutResult: n0_2): SpanDecoration

    /**
     * Returns the rects in line order, from startLine to endLine.
     */
    protected fun getHighlightRects(
        layoutResult: n0_2,
        start: Int,
        end: Int,
        extendToLineEnd: Boolean,
    ): List<h_2> {
        // An empty range has nothing to highlight and yields no rects.
        if (start == end) {
            return emptyList()
        }

        val startLine = layoutResult.q(start)
        val endLine = layoutResult.q(end)
        // With extendToLineEnd, a range spanning several lines that passes both offset checks gets
        // one rect covering all its lines instead of one per line.
        if (extendToLineEnd
            && startLine != endLine
            && layoutResult.u(startLine) == start
            && end == layoutResult.w().n(endLine, true)
        ) {
            return listOf(
                h_2(
                    0f,
                    layoutResult.v(startLine),
                    layoutResult.B().g().toFloat(),
                    layoutResult.m(endLine)
                )
            )
        }

        // The direction is probed at the last character of the text
        val isLtr = layoutResult.w()
            .y(q_2.j0(layoutResult.l().j())) == i_2.Ltr

        val rectList = ArrayList<h_2>(endLine - startLine + 1)
        for (lineIndex in startLine..endLine) {
            val top = layoutResult.v(lineIndex)
            val bottom = layoutResult.m(lineIndex)
            // The first and last lines are cut at the range's offsets, other lines span the whole line
            val left = if (lineIndex == startLine) layoutResult.j(start, isLtr) else layoutResult.s(lineIndex)
            val right = if (lineIndex == endLine) layoutResult.j(end, isLtr) else layoutResult.t(lineIndex)

            rectList.add(h_2(left, top, right, bottom))
        }

        return rectList
    }
}
