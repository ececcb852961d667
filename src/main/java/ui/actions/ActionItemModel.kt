package ui.actions

import ui.text.ComposerFlags

/** One action of a row of social actions. */
sealed class ActionItemModel {
    /** The reactions to choose from, and the one chosen (tapping it takes it back). */
    data class Group(val reactions: List<Option>, val icon: ComposerFlags, val selectedItem: Option?) : ActionItemModel()

    data class Option(val label: String, val onClick: () -> Unit) : ActionItemModel()

    data class Like(val icon: ComposerFlags, val isSelected: Boolean, val onClick: () -> Unit) : ActionItemModel()

    data class Comment(val icon: ComposerFlags, val onClick: () -> Unit) : ActionItemModel()

    data class Share(val icon: ComposerFlags, val onClick: () -> Unit) : ActionItemModel()

    data class Bookmark(val icon: ComposerFlags, val isSelected: Boolean, val onClick: () -> Unit) : ActionItemModel()
}
