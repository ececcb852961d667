/*
 * Picture-in-picture screen data: an optional player and an aspect ratio.
 */
package videoplayer

import media.AspectRatio
import player.UiPlayer

data class PipScreenState(
    val uiPlayer: UiPlayer?,
    val aspectRatio: AspectRatio,
)
