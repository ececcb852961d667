/*
 * Draws a section title as one full-width Text in AppTheme's title style.
 */
package title

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import components.ComposerFlags
import theme.AppTheme

/** The title of a section, on its background. */
@Composable
fun SectionTitle(
    title: ComposerFlags,
    backgroundColor: Color,
    @Suppress("UNUSED_PARAMETER") subtitleColor: Color,
    textColor: Color,
    @Suppress("UNUSED_PARAMETER") accentColor: Color,
) {
    // The background is applied before the padding, so the colour also fills the 16dp padding
    // around the text; textColor overrides any colour in the style.
    Text(
        text = title.resolve(),
        modifier = Modifier.fillMaxWidth().background(backgroundColor).padding(16.dp),
        color = textColor,
        style = AppTheme.typography.title,
    )
}
