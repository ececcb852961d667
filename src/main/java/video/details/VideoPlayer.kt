/*
 * Puts an ExoPlayer's picture into Compose through one PlayerView that update keeps pointed at the
 * current player and controls setting.
 */
package video.details

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import player.UiPlayer

/**
 * The player's picture, with its controls when uiPlayer shows them.
 */
@Composable
fun VideoPlayer(modifier: Modifier, player: ExoPlayer, uiPlayer: UiPlayer) {
    // The factory builds the view once; update reruns with newer arguments.
    AndroidView(
        modifier = modifier,
        factory = { context -> PlayerView(context) },
        update = { view ->
            view.player = player
            view.useController = uiPlayer.showControls
        },
    )
}
