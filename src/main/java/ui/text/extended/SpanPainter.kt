package ui.text.extended

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.ResolvedTextDirection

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
        current: SpanStyle,
        start: Int,
        end: Int,
        text: AnnotatedString,
        builder: AnnotatedString.Builder,
    ): SpanStyle

    /**
     * Prepares the different rects and paints of the text range that should then be used for drawing
     *
     * @param layoutResult The laid out text
     *
     * @return A snapshot of the range, that can be used for drawing
     */
    abstract fun createDecorations(layoutResult: TextLayoutResult): SpanDecoration

    /**
     * Returns the rects in line order, from startLine to endLine.
     */
    protected fun getHighlightRects(
        layoutResult: TextLayoutResult,
        start: Int,
        end: Int,
        extendToLineEnd: Boolean,
    ): List<Rect> {
        // An empty range has nothing to highlight and yields no rects.
        if (start == end) {
            return emptyList()
        }

        val startLine = layoutResult.getLineForOffset(start)
        val endLine = layoutResult.getLineForOffset(end)
        // With extendToLineEnd, a range spanning several lines that passes both offset checks gets
        // one rect covering all its lines instead of one per line.
        if (extendToLineEnd
            && startLine != endLine
            && layoutResult.getLineStart(startLine) == start
            && end == layoutResult.multiParagraph.getLineEnd(endLine, true)
        ) {
            return listOf(
                Rect(
                    0f,
                    layoutResult.getLineTop(startLine),
                    layoutResult.size.width.toFloat(),
                    layoutResult.getLineBottom(endLine)
                )
            )
        }

        // The direction is probed at the start of the range
        val isLtr = layoutResult.multiParagraph
            .getParagraphDirection(start) == ResolvedTextDirection.Ltr

        val rectList = ArrayList<Rect>(endLine - startLine + 1)
        for (lineIndex in startLine..endLine) {
            val top = layoutResult.getLineTop(lineIndex)
            val bottom = layoutResult.getLineBottom(lineIndex)
            // The first and last lines are cut at the range's offsets, other lines span the whole line
            val left = if (lineIndex == startLine) layoutResult.getHorizontalPosition(start, isLtr) else layoutResult.getLineLeft(lineIndex)
            val right = if (lineIndex == endLine) layoutResult.getHorizontalPosition(end, isLtr) else layoutResult.getLineRight(lineIndex)

            rectList.add(Rect(left, top, right, bottom))
        }

        return rectList
    }
}
