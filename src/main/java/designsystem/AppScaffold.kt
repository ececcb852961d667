package designsystem

import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable

/**
 * A screen of the app: its content in the app's theme, on a Material scaffold.
 */
@Composable
fun AppScaffold(content: @Composable () -> Unit) {
    AppTheme {
        Scaffold { content() }
    }
}
