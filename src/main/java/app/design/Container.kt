package app.design

import androidx.compose.runtime.Composable
import designsystem.AppTheme

/** The app's theme around a Compose screen's content. */
@Composable
fun Container(content: @Composable () -> Unit) {
    AppTheme(content)
}
