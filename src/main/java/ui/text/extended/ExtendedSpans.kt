package ui.text.extended

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult

/**
 * A utility class to extend Text with [SpanPainter]s. [extendText] lets the painters restyle the
 * text and adds a marker annotation, [updateLayout] then creates the decorations kept in
 * [ExtendedSpans.spanRects]
 */
class ExtendedSpans(vararg painters: SpanPainter) {
    private val painterList = painters.toList()

    /**
     * The current span-rects that should be rendered when drawing the text, these are updated
     * through the [updateLayout] method
     */
    var spanRects: List<SpanDecoration> = emptyList()
        private set

    /**
     * Throws IllegalStateException unless the text carries the zero-length marker at offset 0 that
     * extendText adds.
     */
    private fun ensureNotExtended(layoutResult: TextLayoutResult) {
        check(layoutResult.layoutInput.text
            .getStringAnnotations(MARKER_KEY, 0, 0).isNotEmpty()) {
            "ExtendedSpans#extend(AnnotatedString) wasn't called for this Text()."
        }
    }

    /**
     * Rebuilds the text with the painters' styles and the marker annotation checked in [updateLayout]
     */
    fun extendText(text: AnnotatedString): AnnotatedString {
        return AnnotatedString.Builder().apply {
            append(text.text)
            // Only the marker's presence is checked; its value is the instance hash.
            addStringAnnotation(MARKER_KEY, this@ExtendedSpans.hashCode().toString(), 0, 0)
            text.spanStyles.forEach { range ->
                val newStyle = painterList
                    .fold(range.item) { old, painter ->
                        painter.applyStyle(old, range.start, range.end, text, this)
                    }

                addStyle(newStyle, range.start, range.end)
            }
            text.paragraphStyles.forEach { range ->
                addStyle(range.item, range.start, range.end)
            }
            text.getStringAnnotations(0, text.length).forEach { range ->
                addStringAnnotation(range.tag, range.item, range.start, range.end)
            }
            text.getTtsAnnotations(0, text.length).forEach { range ->
                addTtsAnnotation(range.item, range.start, range.end)
            }
        }.toAnnotatedString()
    }

    /**
     * Updates the decorations if needed
     *
     * @param layoutResult The laid out text
     */
    fun updateLayout(layoutResult: TextLayoutResult) {
        ensureNotExtended(layoutResult)

        // Replaces the previous list with one decoration per painter, in painter order.
        spanRects = painterList.map { painter -> painter.createDecorations(layoutResult) }
    }

    companion object {
        internal const val MARKER_KEY = "extended_spans_marker"
    }
}
