package app.switches

import androidx.compose.ui.text.input.KeyboardType

/**
 * One switch of a [SwitchList]: its title and state, the text field it shows while checked, and
 * the message of an entry the field refused.
 */
data class RenderingType(
    val key: String,
    val title: String,
    val isChecked: Boolean,
    val switchItemText: SwitchItemText? = null,
    val description: ValidationMessage? = null,
)

/**
 * The text a switch takes while checked; a numeric one may not exceed [maxValue].
 */
data class SwitchItemText(
    val value: String,
    val keyboardType: KeyboardType,
    val maxValue: Int? = null,
)

data class ValidationMessage(val text: String)
