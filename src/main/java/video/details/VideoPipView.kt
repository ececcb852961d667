/*
 * Shows the picture-in-picture player filling the screen over the theme background. It uses the
 * player held by the VideoDetailsViewModel's data source, and nothing is drawn while
 * screenState.uiPlayer is null.
 */
package video.details

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.compose.material.MaterialTheme
import videoplayer.PipScreenState

/**
 * Video PiP Content View
 */
@Composable
fun VideoPipView(screenState: PipScreenState) {
    // viewModel() returns the instance already stored for the current owner under this class, if
    // there is one.
    val videoViewModel = viewModel(
        modelClass = VideoDetailsViewModel::class,
    )
    val pipPlayer = videoViewModel.playerDataSource.player
    // The screen state's uiPlayer only gates rendering and is passed alongside the data-source
    // player.
    screenState.uiPlayer?.let { player ->
        VideoPlayer(
            modifier = Modifier
                .background(
                    color = MaterialTheme.colors.background,
                )
                .fillMaxSize(),
            player = pipPlayer,
            uiPlayer = player,
        )
    }
}
