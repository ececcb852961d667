package ui.swipe

import i1.o1_2

/**
 * Scales are multipliers; Delete uses 1 at rest and 1.25 when active.
 */
data class UiSwipeActionIcon(
    val icon: Int,
    val iconTint: o1_2,
    val contentDescription: String,
    val iconScaleDefault: Float,
    val iconScaleActive: Float,
)
