package app.blockpost.state

import menu.MenuItems
import com.calvinor.android.features.social.userlike.ui.UserLike

/**
 * The sheet over the bottom of the post page: hidden, the people who liked (a title, an optional
 * subtitle and the people), or a menu of actions on the post or a comment. onDismiss is told
 * whether the sheet was closed without a choice.
 */
sealed class BottomSheetState {

    data object Hidden : BottomSheetState()

    data class Menu(
        val item: List<UserLike>,
        val title: String,
        val subtitle: String?,
        val onDismiss: (Boolean) -> Unit,
    ) : BottomSheetState()

    data class Footer(
        val menuItems: MenuItems,
        val onDismiss: (Boolean) -> Unit,
    ) : BottomSheetState()
}
