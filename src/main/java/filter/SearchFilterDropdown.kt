/*
 * Shows one search filter as a read-only text field that opens a menu of its options. Only the
 * open or closed flag lives in the composable. The chosen value and what a pick does stay with the
 * caller's SearchFilterState.
 */
package filter

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuBox
import androidx.compose.material.ExposedDropdownMenuDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier

/**
 * One filter of the search: its label, the options, the one chosen, and what choosing one does.
 */
data class SearchFilterState(
    val label: String,
    val options: List<String>,
    val selected: String,
    val onSelected: (String) -> Unit,
)

/**
 * ExposedDropdownMenuBox is marked experimental in this Material library, so the opt-in is needed
 * to call it.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SearchFilterDropdown(state: SearchFilterState) {
    /**
     * Remembered across recompositions, so the menu stays open while the state passed in changes;
     * it starts closed.
     */
    var expanded by remember { mutableStateOf(false) }
    ExposedDropdownMenuBox(expanded = expanded, onExpandedChange = { expanded = it }) {
        // Read-only with an empty onValueChange, so typing cannot change the value; it changes
        // only through a pick from the menu.
        TextField(
            value = state.selected,
            onValueChange = {},
            readOnly = true,
            label = { Text(state.label) },
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded) },
            modifier = Modifier.fillMaxWidth(),
        )
        ExposedDropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            // A pick closes the menu first and then tells the caller; the field shows the new
            // value only once the caller passes a state with that selected.
            state.options.forEach { option ->
                DropdownMenuItem(onClick = {
                    expanded = false
                    state.onSelected(option)
                }) {
                    Text(option)
                }
            }
        }
    }
}
