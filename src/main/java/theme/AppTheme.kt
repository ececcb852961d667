/*
 * Groups fixed Compose colours, text styles and dp sizes in nested objects, read as paths such as
 * AppTheme.Palette.text.primary. None of the values change at run time.
 */
package theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The design system's colours, text styles and dimensions, as the learning screens use them.
 */
object AppTheme {
    object Palette {
        object colors {
            /**
             * Same value as text.primary, black with alpha 0xDE.
             */
            val text = Color(0xDE000000)
        }

        object text {
            /**
             * Colours are ARGB, and the text shades are black at alpha 0xDE, 0x99, 0x73 and 0x1F.
             */
            val primary = Color(0xDE000000)
            val secondary = Color(0x99000000)
            val tertiary = Color(0x73000000)
            val divider = Color(0x1F000000)
        }

        object surface {
            val primary = Color.White
            val secondary = Color(0xFFF2F2F2)
        }

        object accent {
            val primary = Color(0xFF1565C0)
        }
    }

    object typography {
        val headline = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.Medium)
        val title = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Medium)
        val body = TextStyle(fontSize = 14.sp)
        val caption = TextStyle(fontSize = 12.sp)
    }

    object dimensions {
        object spacing {
            /**
             * By value, medium (8.dp) is below regular (12.dp), and large is 16.dp.
             */
            val regular = 12.dp
            val medium = 8.dp
            val large = 16.dp
        }

        object heights {
            val textLine = 24.dp
        }
    }
}

/** The design system's fixed sizes. */
object Sizes {
    /**
     * Equal to dimensions.spacing.medium.
     */
    val small = 8.dp
}
