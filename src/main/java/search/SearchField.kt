/*
 * Draws a one-line Material search input inside a Surface, whose shadow comes from
 * SearchFieldElevation. The caller owns the text: it passes in value and receives each edit
 * through onValueChange, so the field keeps no text of its own. The clear button and the
 * keyboard's search key only call back, through onClear and through onSearch with the current
 * text.
 */
package search

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** How far a search field stands out from what is under it. */
enum class SearchFieldElevation(val elevation: Dp) {
    LOW(0.dp),
    MEDIUM(4.dp),
}

/**
 * A one-line search field with its icon, [label] and [placeholder]; clearing empties it, the
 * keyboard's search action searches.
 */
@Composable
fun SearchField(
    placeholder: String?,
    @DrawableRes iconRes: Int,
    label: String?,
    autoFocus: Boolean,
    onValueChange: (TextFieldValue) -> Unit,
    onClear: () -> Unit,
    onSearch: (String) -> Unit,
    value: TextFieldValue,
    elevation: SearchFieldElevation,
) {
    // Remembered so that the same requester stays attached to the field across recompositions. A
    // new requester on each pass would not be the one the focus request below targets.
    val focus = remember { FocusRequester() }
    Surface(elevation = elevation.elevation) {
        // The clear button is built only while there is text, so an empty field shows no trailing
        // icon.
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp).focusRequester(focus),
            label = label?.let { { Text(it) } },
            placeholder = placeholder?.let { { Text(it) } },
            leadingIcon = { Icon(painterResource(iconRes), contentDescription = null) },
            trailingIcon = if (value.text.isEmpty()) null else { { IconButton(onClick = onClear) { Text("✕") } } },
            singleLine = true,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onSearch = { onSearch(value.text) }),
        )
    }
    // LaunchedEffect runs after the field is composed and its focusRequester is attached. Keyed on
    // Unit, it runs once while the field stays in composition, so recompositions do not pull focus
    // back.
    if (autoFocus) LaunchedEffect(Unit) { focus.requestFocus() }
}
