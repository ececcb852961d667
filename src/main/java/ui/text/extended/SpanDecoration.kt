package ui.text.extended

import androidx.compose.ui.graphics.drawscope.DrawScope

/**
 * What a [SpanPainter] made from one text layout: draws its decorations on the canvas behind the
 * text.
 */
fun interface SpanDecoration {
    fun draw(scope: DrawScope)
}
