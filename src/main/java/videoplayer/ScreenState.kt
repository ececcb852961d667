package videoplayer

import player.UiPlayer
import videostate.VideoLoadState

/**
 * The video page's content, held by PlayerState.Details; uiPlayer is null until the video loaded.
 */
data class ScreenState(
    val loadState: VideoLoadState,
    val uiPlayer: UiPlayer?,
)
