/*
 * Holds a swipe icon's id, tint, content description, and default and active scales.
 */
package ui.swipe

import androidx.compose.ui.graphics.Color

data class UiSwipeActionIcon(
    val icon: Int,
    val iconTint: Color,
    val contentDescription: String,
    val iconScaleDefault: Float,
    val iconScaleActive: Float,
)
