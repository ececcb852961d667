package sf0

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import player.UiPlayer
import video.details.VideoDetailsViewModel
import video.details.VideoPlayer

/** An item of the video page that the player draws. */
sealed class EventItem {
    /** The player, showing uiPlayer's video. */
    data class Player(val uiPlayer: UiPlayer) : EventItem()
}

/** The page's player, at the video's width in 16:9, playing the view model's player. */
@Composable
fun EventPlayer(eventState: EventItem.Player) {
    val viewModel = viewModel(modelClass = VideoDetailsViewModel::class)
    VideoPlayer(
        modifier = Modifier.fillMaxWidth().aspectRatio(16f / 9f),
        player = viewModel.playerDataSource.player,
        uiPlayer = eventState.uiPlayer,
    )
}
