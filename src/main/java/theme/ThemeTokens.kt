package theme

import androidx.compose.ui.graphics.Color

/** The colours the comment views give their Compose parts. */
object ThemeTokens {
    class Palette(val contentColor: Color)

    object Colors {
        val palette = Palette(LuxTheme.Legacy.contentColors.secondaryText)
        val defaultContentColor = Color(0xDE000000)
    }
}
