/*
 * Draws one selectable list row from its state: the text fills the width and the selection control
 * sits at the end. Tapping the row runs onItemSelect, while the radio's own tap reports a toggled
 * value.
 */
package listitem

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import components.ComposerFlags
import components.SelectionControl

/**
 * A list row: its text, the control that selects it, and what selecting the row does.
 */
data class ListItemState(
    val content: ComposerFlags,
    val action: SelectionControl,
    val onItemSelect: () -> Unit,
)

@Composable
fun ListItem(state: ListItemState) {
    /**
     * Putting clickable before padding makes the padded area part of the tap target.
     */
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = state.onItemSelect)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the text all the width the control leaves, which pushes the control to
        // the end.
        Text(state.content.resolve(), modifier = Modifier.weight(1f))
        // The radio asks for the opposite of its current state, for example false when selected,
        // and does not call onItemSelect.
        when (val action = state.action) {
            is SelectionControl.Radio -> RadioButton(
                selected = action.selected,
                onClick = { action.onSelected(!action.selected) },
            )
        }
    }
}
