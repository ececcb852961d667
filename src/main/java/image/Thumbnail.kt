package image

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import resource.ImageSize
import resource.ImageSource
import androidx.compose.ui.unit.dp
import theme.AppTheme

/** A picture's place at [size]: a plain rounded square (pictures are not loaded here). */
@Composable
fun Thumbnail(@Suppress("UNUSED_PARAMETER") source: ImageSource?, size: ImageSize) {
    Box(Modifier.size(size.size).background(AppTheme.Palette.surface.secondary, RoundedCornerShape(4.dp)))
}
