/*
 * Draws a footer menu's items as a full-width column of tappable text rows with 16dp of space
 * below; tapping a row runs that item's onClick.
 */
package postviews

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.blockpost.state.BottomSheetState
import menu.MenuItems

/**
 * The actions of a post's or a comment's menu, one row each; a tap runs that action.
 */
@Composable
fun PostActionsSection(menu: BottomSheetState.Footer) {
    // The footer's menuItems must be a MenuItems.Items, or the cast fails. Because clickable comes
    // before padding, the whole padded row takes the tap, not only the text.
    Column(modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp)) {
        (menu.menuItems as MenuItems.Items).items.forEach { item ->
            Text(
                text = item.title.resolve(),
                style = MaterialTheme.typography.body1,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = item.onClick)
                    .padding(horizontal = 16.dp, vertical = 12.dp),
            )
        }
    }
}
