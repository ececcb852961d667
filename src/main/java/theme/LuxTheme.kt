/*
 * Holds fixed Compose dimensions, text styles and colours. LuxTheme.dimens is a single
 * LuxDimensions built with the default spacing, and ThemeTokens takes its palette colour from the
 * legacy secondary text colour.
 */
package theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The spacing steps of the design system.
 */
class LuxDimensions {
    /**
     * The defaults run 8, 16 and 24 dp.
     */
    class Spacing(val small: Dp = 8.dp, val medium: Dp = 16.dp, val large: Dp = 24.dp)

    val spacing = Spacing()
}

/**
 * The design system's dimensions, text styles and (legacy) colours.
 */
object LuxTheme {
    val dimens = LuxDimensions()

    object typography {
        val toolbarTitle = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.Medium)
        val caption = TextStyle(fontSize = 12.sp)
    }

    object Legacy {
        object contentColors {
            /**
             * Same values as AppTheme's text.divider and text.secondary.
             */
            val divider = Color(0x1F000000)
            val secondaryText = Color(0x99000000)
        }

        object backgroundColors {
            val screen = Color.White
        }
    }
}
