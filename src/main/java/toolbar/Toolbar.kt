/*
 * Draws a screen's top bar from a ToolbarState: a back button that calls onBack, and a title slot.
 * The title slot shows the title text when onQueryChange is null, and otherwise a one-line search
 * field whose edits go to that callback.
 */
package toolbar

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction

/**
 * A screen's top bar: a title, or a search field when [onQueryChange] is set, and a back button.
 */
data class ToolbarState(
    val title: String,
    val query: String? = null,
    val hint: String? = null,
    val onQueryChange: ((String) -> Unit)? = null,
    val onBack: () -> Unit,
)

@Composable
fun Toolbar(state: ToolbarState, titleStyle: TextStyle) {
    TopAppBar(
        backgroundColor = MaterialTheme.colors.surface,
        navigationIcon = {
            IconButton(onClick = state.onBack, modifier = Modifier.semantics { contentDescription = "Back" }) {
                // The arrow glyph means nothing to screen readers, so the semantics on the button
                // give it the description "Back".
                Text("←", style = titleStyle)
            }
        },
        title = {
            val onQueryChange = state.onQueryChange
            if (onQueryChange == null) {
                // The title is held to one line, so a long title cannot make the bar taller.
                Text(state.title, style = titleStyle, maxLines = 1)
            } else {
                // The field shows state.query, or empty text when that is null, and it changes
                // only when the caller puts the edited text back into the state. When hint is
                // null, the placeholder falls back to the title.
                TextField(
                    value = state.query.orEmpty(),
                    onValueChange = onQueryChange,
                    modifier = Modifier.testTag("Toolbar.search"),
                    placeholder = { Text(state.hint ?: state.title) },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                    colors = TextFieldDefaults.textFieldColors(backgroundColor = Color.Transparent),
                )
            }
        },
    )
}
