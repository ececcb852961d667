/*
 * Wraps BasicTextField as a one-line field whose modifier is clipped to the given shape and then
 * padded, with value, keyboard options and decoration passed through unchanged.
 */
package app.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape

/**
 * A one-line text field in the app's shape, its text inset by [contentPadding] and framed by
 * [decorationBox].
 */
@Composable
fun AppTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    shape: Shape = RectangleShape,
    contentPadding: PaddingValues = PaddingValues(),
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    decorationBox: @Composable (innerTextField: @Composable () -> Unit) -> Unit = { it() },
) {
    // The shape is clipped before the padding is added, so the padding area lies inside the
    // clipped outline; swapping the two would clip only the inset text area.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.clip(shape).padding(contentPadding),
        singleLine = true,
        keyboardOptions = keyboardOptions,
        decorationBox = decorationBox,
    )
}
