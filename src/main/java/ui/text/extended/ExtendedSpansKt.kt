package ui.text.extended

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind

/**
 * Draws the decorations of the given spans behind the content
 *
 * @param spans The extended spans to draw on the canvas
 *
 * @return The modifier to use on a Composable
 */
fun Modifier.drawSpans(
    spans: ExtendedSpans
): Modifier {
    // spanRects is read at draw time, so the list from the latest updateLayout is drawn.
    return drawBehind {
        spans.spanRects.forEach { span -> span.draw(this) }
    }
}
