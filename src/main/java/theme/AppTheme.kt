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
            val text = Color(0xDE000000)
        }
    }

    object typography {
        val headline = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.Medium)
    }

    object dimensions {
        object spacing {
            val regular = 12.dp
        }
    }
}
