/*
 * Shows a banner's resolved text as a full-width line on the theme's secondary surface, in the
 * accent colour and body style. A tap calls the banner's onClick.
 */
package message

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import model.MessageBannerData
import theme.AppTheme

/** A line of text over a list; tapping it acts. */
@Composable
fun MessageBanner(message: MessageBannerData) {
    // background and clickable come before padding, so the colour and the tap area both cover the
    // 16 by 8 dp margin as well as the text.
    Text(
        text = message.text.resolve(),
        modifier = Modifier
            .fillMaxWidth()
            .background(AppTheme.Palette.surface.secondary)
            .clickable(onClick = message.onClick)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        color = AppTheme.Palette.accent.primary,
        style = AppTheme.typography.body,
    )
}
