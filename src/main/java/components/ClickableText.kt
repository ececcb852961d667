package components

import android.content.Context
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle

/**
 * A text followed by a link-like part, such as "Translated from French. Show original"; a tap
 * runs [onClick], and a null [onClick] makes taps do nothing.
 */
data class ClickableText(
    val text: ComposerFlags,
    val linkText: ComposerFlags,
    val onClick: (() -> Unit)?,
) {

    fun build(context: Context, textColor: Color, linkColor: Color): AnnotatedString = buildAnnotatedString {
        withStyle(SpanStyle(color = textColor)) { append(text.resolve(context)) }
        append(" ")
        withStyle(SpanStyle(color = linkColor)) { append(linkText.resolve(context)) }
    }
}
