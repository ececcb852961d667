package videoplayer

import player.UiPlayer
import videostate.VideoLoadState

/**
 * The video page's content, held by PlayerState.Details; uiPlayer is null until the video loaded;
 * attachment is the video the page was opened with while it shows another.
 */
data class ScreenState(
    val loadState: VideoLoadState,
    val uiPlayer: UiPlayer?,
    val attachment: PlayVideoAttachment? = null,
)
