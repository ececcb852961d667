package ui.text

import app.resources.AppIcon

/** The icon an action shows. */
data class ComposerFlags(val icon: AppIcon) {
    companion object {
        fun of(icon: AppIcon) = ComposerFlags(icon)
    }
}
