package journeys.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.resources.ResourceIds2
import theme.AppTheme

/**
 * Header of the enrollment details screen, showing its title.
 */
internal val EnrollmentHeaderContent: @Composable LazyItemScope.() -> Unit = {
    Text(
        text = LocalContext.current.getString(
            ResourceIds2.enrollmentDetailsTitle,
        ),
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 16.dp,
                end = 16.dp,
            ),
        color = AppTheme.Palette.colors.text,
        textAlign = TextAlign.Start,
        lineHeight = 20.sp,
        maxLines = 2,
        style = AppTheme.typography.headline,
    )
    Spacer(
        Modifier.size(
            AppTheme.dimensions.spacing.regular,
        ),
    )
}
