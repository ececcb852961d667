package menu

import postviews.PostMenuItem

/**
 * The entries of a menu over the post page, one row each.
 */
sealed class MenuItems {
    data class Items(val items: List<PostMenuItem>) : MenuItems()
}
