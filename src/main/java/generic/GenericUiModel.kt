package generic

import button.ButtonModel
import components.ComposerFlags

/**
 * A full-screen message: a picture, a title and a button.
 */
data class GenericUiModel(
    val title: ComposerFlags,
    val illustration: Illustration,
    val button: ButtonModel?,
)
