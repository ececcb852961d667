package labels

import components.ComposerFlags
import ui.ImageSource

/** A text with an icon before it. */
data class Label(val icon: ImageSource? = null, val text: ComposerFlags)
