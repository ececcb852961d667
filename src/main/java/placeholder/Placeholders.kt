/*
 * Draws the empty and error placeholders, which differ only by name: both pass the state to one
 * private composable that stacks the title over the message, centred.
 */
package placeholder

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * What a placeholder says in place of content: a title and a line under it.
 */
data class PlaceholderState(val title: String, val message: String)

@Composable
fun EmptyPlaceholder(state: PlaceholderState) = Placeholder(state)

@Composable
fun ErrorPlaceholder(state: PlaceholderState) = Placeholder(state)

@Composable
private fun Placeholder(state: PlaceholderState) {
    /**
     * Both texts centre their lines as well as the column, so a title or message that wraps stays
     * centred line by line.
     */
    Column(modifier = Modifier.padding(32.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(state.title, style = MaterialTheme.typography.h6, textAlign = TextAlign.Center)
        Text(state.message, modifier = Modifier.padding(top = 8.dp), textAlign = TextAlign.Center)
    }
}
