package button

import components.ComposerFlags
import text.TextAppearance

/**
 * A button: its text, how the text looks, and what a tap does.
 */
data class ButtonModel(
    val text: ComposerFlags,
    val textAppearance: TextAppearance,
    val onClick: () -> Unit,
)
