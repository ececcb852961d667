package video.details

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.calvinor.android.R
import androidx.lifecycle.viewmodel.compose.viewModel
import loading.Loader
import loading.LoaderState
import videoplayer.PipScreenState
import videoplayer.ScreenState
import videodata.VideoIdentifier
import videostate.VideoDetailsEvent
import videostate.VideoLoadState

/**
 * The video page: the player, then the video's title, author, date, length and description, and
 * the videos related to it.
 */
@Composable
fun VideoContentScreen(state: ScreenState) {
    when (val loadState = state.loadState) {
        VideoLoadState.Loading -> Loader(LoaderState.FULL_SCREEN)

        is VideoLoadState.LoadedState -> {
            val viewModel = viewModel(modelClass = VideoDetailsViewModel::class)
            Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
                state.uiPlayer?.let { uiPlayer ->
                    VideoPlayer(
                        modifier = Modifier.fillMaxWidth().aspectRatio(16f / 9f),
                        player = viewModel.playerDataSource.player,
                        uiPlayer = uiPlayer,
                    )
                }
                Column(modifier = Modifier.padding(16.dp)) {
                    Text(text = loadState.title, style = MaterialTheme.typography.h6)
                    loadState.authorName?.let { author ->
                        Text(
                            text = author,
                            style = MaterialTheme.typography.subtitle2,
                            color = MaterialTheme.colors.primary,
                            modifier = Modifier.clickable { viewModel.dispatchCommand(VideoDetailsEvent.AuthorClicked) },
                        )
                    }
                    listOfNotNull(loadState.publishedAt, loadState.duration).takeIf { it.isNotEmpty() }?.let {
                        Text(text = it.joinToString(" · "), style = MaterialTheme.typography.caption)
                    }
                    loadState.description?.let {
                        Text(text = it, style = MaterialTheme.typography.body2, modifier = Modifier.padding(top = 8.dp))
                    }
                    // A related video opens in this page's place.
                    if (loadState.related.isNotEmpty()) {
                        Text(text = stringResource(R.string.videos_related), style = MaterialTheme.typography.subtitle1, modifier = Modifier.padding(top = 16.dp))
                    }
                    loadState.related.forEach { video ->
                        Text(
                            text = video.title.orEmpty(),
                            style = MaterialTheme.typography.body1,
                            modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp).clickable {
                                video.id?.let { viewModel.dispatchCommand(VideoDetailsEvent.Load(VideoIdentifier.Id(it), isStandalone = false)) }
                            },
                        )
                    }
                }
            }
        }
    }
}

/**
 * The video alone, in the picture-in-picture window.
 */
@Composable
fun VideoPipContent(state: PipScreenState) {
    VideoPipView(screenState = state)
}
