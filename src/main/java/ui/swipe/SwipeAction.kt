package ui.swipe

import i1.o1_2
import icons.IconIds
import y51.a_2

sealed class SwipeAction(
    val icon: UiSwipeActionIcon,
    val tint: o1_2,
    val threshold: Float,
    private val swipeCallback: a_2
) {
    abstract val onSwipe: a_2

    /**
     * Delete forwards its onSwipe as the private swipeCallback, so both always hold the same
     * callback.
     */
    data class Delete(
        override val onSwipe: a_2
    ) : SwipeAction(
        icon = UiSwipeActionIcon(
            icon = IconIds.delete,
            iconTint = o1_2.b.h(),
            contentDescription = "Trash",
            iconScaleDefault = 1f,
            iconScaleActive = 1.25f
        ),
        tint = o1_2.b.e(),
        threshold = 0.3f,
        swipeCallback = onSwipe
    )
}
