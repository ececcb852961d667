package text

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import typography.TypographyToken

/**
 * How a text looks: one of the design's text styles.
 */
sealed class TextAppearance {

    data class Token(val token: TypographyToken) : TextAppearance()

    @Composable
    fun style(): TextStyle = when (this) {
        is Token -> when (token) {
            TypographyToken.LABEL -> MaterialTheme.typography.button
        }
    }
}
