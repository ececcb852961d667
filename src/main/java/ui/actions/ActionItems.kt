/*
 * Lays out a ServiceComponent's actions as one row of text buttons, in list order. Each kind of
 * ActionItemModel becomes a label, a bold-when-selected flag and its click handler, passed to the
 * private Action.
 */
package ui.actions

import androidx.compose.foundation.layout.Row
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import ui.text.ComposerFlags

/** The actions side by side; a selected one in bold, a reaction group as its reactions. */
@Composable
fun ActionItems(content: ServiceComponent) {
    Row {
        content.items.forEach { item ->
            when (item) {
                is ActionItemModel.Group -> (item.selectedItem?.let { listOf(it) } ?: item.reactions).forEach {
                    // When a reaction is chosen, only that one shows, in bold, and clicking it
                    // runs its own onClick; when none is chosen, every reaction shows in normal
                    // weight. For reactions [A, B, C] with B chosen, the row gets a single bold B.
                    Action(it.label, item.selectedItem != null, it.onClick)
                }
                is ActionItemModel.Option -> Action(item.label, false, item.onClick)
                is ActionItemModel.Like -> Action(label(item.icon), item.isSelected, item.onClick)
                is ActionItemModel.Comment -> Action(label(item.icon), false, item.onClick)
                is ActionItemModel.Share -> Action(label(item.icon), false, item.onClick)
                is ActionItemModel.Bookmark -> Action(label(item.icon), item.isSelected, item.onClick)
            }
        }
    }
}

/**
 * This is composable because stringResource reads the current resources; it resolves the label
 * resource of the icon's AppIcon.
 */
@Composable
private fun label(icon: ComposerFlags) = stringResource(icon.icon.label)

@Composable
private fun Action(label: String, selected: Boolean, onClick: () -> Unit) {
    TextButton(onClick = onClick) {
        Text(label, fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal)
    }
}
