/*
 * Lays out a filter option as a full-width row with a 16 dp side padding, where the whole row and
 * its radio button run the same option.onClick and the label is resolved to text each time the row
 * is drawn.
 */
package filter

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
import model.FilterOption

/** One option of a filter menu, with a radio button that says whether it is chosen. */
@Composable
fun FilterOptionRow(option: FilterOption) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = option.onClick).padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The row keeps no state of its own: the mark follows option.selected alone, so it changes
        // only when a new option is passed in.
        RadioButton(selected = option.selected, onClick = option.onClick)
        Text(option.label.resolve())
    }
}
