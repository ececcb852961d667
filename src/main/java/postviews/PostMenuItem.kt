package postviews

import components.ComposerFlags

/**
 * One action of a post's or a comment's menu.
 */
data class PostMenuItem(
    val title: ComposerFlags,
    val onClick: () -> Unit,
)
