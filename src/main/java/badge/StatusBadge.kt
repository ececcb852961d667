/*
 * Renders a status as caption text on a rounded badge, in the app theme's colours.
 */
package badge

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import components.ComposerFlags
import theme.AppTheme

/** A learning item's status in a small rounded badge. */
@Composable
fun StatusBadge(status: ComposerFlags) {
    // The background comes before the padding in the modifier chain, so the padding lies inside
    // the coloured shape and the text stays clear of its edges.
    Text(
        text = status.resolve(),
        modifier = Modifier
            .background(AppTheme.Palette.surface.secondary, RoundedCornerShape(4.dp))
            .padding(horizontal = 6.dp, vertical = 2.dp),
        color = AppTheme.Palette.text.primary,
        style = AppTheme.typography.caption,
    )
}
