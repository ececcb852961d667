/*
 * Builds a Material top bar from a TopNavigationState.Action: the action's button becomes the
 * navigation icon, and its title is resolved and shown on one line.
 */
package navigation

import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

/**
 * A screen's top bar with a title and its navigation button.
 */
@Composable
fun TopNavigationBar(additionalAction: TopNavigationState.Action) {
    // Close is the only NavigationButton subtype, so it is the only branch the when has; another
    // subtype would need a branch of its own to be drawn.
    TopAppBar(
        backgroundColor = MaterialTheme.colors.surface,
        navigationIcon = {
            when (val button = additionalAction.action) {
                is NavigationButton.Close -> IconButton(
                    onClick = button.onClick,
                    modifier = Modifier.semantics { contentDescription = "Close" },
                ) {
                    // The button shows a text glyph instead of an icon, and its spoken label comes
                    // from the contentDescription set on the button.
                    Text("✕")
                }
            }
        },
        title = { Text(additionalAction.actionTitle.resolve(), maxLines = 1) },
    )
}
