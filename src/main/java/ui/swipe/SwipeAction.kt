/*
 * Swipe actions, each bundling an icon, a tint, a threshold and a callback. Delete pairs a red
 * tint with a white trash icon whose scale grows from 1 to 1.25 when active.
 */
package ui.swipe

import androidx.compose.ui.graphics.Color
import icons.IconIds

sealed class SwipeAction(
    val icon: UiSwipeActionIcon,
    val tint: Color,
    val threshold: Float,
    private val swipeCallback: () -> Unit
) {
    /**
     * Each subclass passes its onSwipe to the parent as swipeCallback.
     */
    abstract val onSwipe: () -> Unit

    data class Delete(
        override val onSwipe: () -> Unit
    ) : SwipeAction(
        icon = UiSwipeActionIcon(
            icon = IconIds.delete,
            iconTint = Color.White,
            contentDescription = "Trash",
            iconScaleDefault = 1f,
            iconScaleActive = 1.25f
        ),
        tint = Color.Red,
        threshold = 0.3f,
        swipeCallback = onSwipe
    )
}
