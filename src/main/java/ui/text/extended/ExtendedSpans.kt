package ui.text.extended

import i2.d_2
import i2.n0_2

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
    private fun ensureNotExtended(layoutResult: n0_2) {
        check(layoutResult.l().j()
            .k(MARKER_KEY, 0, 0).isNotEmpty()) {
            "ExtendedSpans#extend(AnnotatedString) wasn't called for this Text()."
        }
    }

    /**
     * Rebuilds the text with the painters' styles and the marker annotation checked in [updateLayout]
     */
    fun extendText(text: d_2): d_2 {
        return d_2.b_2().apply {
            j(text.l())
            // Only the marker's presence is checked; its value is the instance hash.
            a(MARKER_KEY, this@ExtendedSpans.hashCode().toString(), 0, 0)
            text.h().forEach { range ->
                val newStyle = painterList
                    .fold(range.g()) { old, painter ->
                        painter.applyStyle(old, range.h(), range.f(), text, this)
                    }

                c(newStyle, range.h(), range.f())
            }
            text.f().forEach { range ->
                b(range.g(), range.h(), range.f())
            }
            text.j(0, text.length).forEach { range ->
                a(range.i(), range.g(), range.h(), range.f())
            }
            text.m(0, text.length).forEach { range ->
                d(range.g(), range.h(), range.f())
            }
        }.s()
    }

    /**
     * Updates the decorations if needed
     *
     * @param layoutResult The laid out text
     */
    fun updateLayout(layoutResult: n0_2) {
        ensureNotExtended(layoutResult)

        // Replaces the previous list with one decoration per painter, in painter order.
        spanRects = painterList.map { painter -> painter.createDecorations(layoutResult) }
    }

    companion object {
        internal const val MARKER_KEY = "extended_spans_marker"
    }
}
