package video.details

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.calvinor.android.R
import androidx.lifecycle.viewmodel.compose.viewModel
import loading.Loader
import loading.LoaderState
import gg0.EventDataState
import sf0.EventItem
import videoplayer.PipScreenState
import videoplayer.PlayVideoAttachment
import videoplayer.ScreenState
import videodata.VideoIdentifier
import videostate.VideoDetailsEvent
import videostate.VideoLoadState
import wa0.VideoHeaderItem
import wa0.VideoMediaItem
import wa0.VideoRelatedItem
import wa0.VideoRelatedItems
import wa0.VideoSuggestionItems

/**
 * The video page, as a list of its landing items: the player, the video's title and author, its
 * date, length and description, the video the page was opened with while it shows another, and
 * the videos related to it.
 */
@Composable
fun VideoContentScreen(state: ScreenState) {
    when (val loadState = state.loadState) {
        VideoLoadState.Loading -> Loader(LoaderState.FULL_SCREEN)

        is VideoLoadState.LoadedState -> {
            val landing = remember { ScreenStateLanding() }
            val related = loadState.related.map { VideoRelatedItem(it.id, it.title.orEmpty()) }
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                state.uiPlayer?.let { item(content = landing.VideoPlayerLandingItem(EventItem.Player(it))) }
                item(content = landing.VideoHeaderLandingItem(VideoHeaderItem(loadState.title, loadState.authorName)))
                item(content = landing.VideoInfoLandingItem(EventDataState(loadState.publishedAt, loadState.duration, loadState.description)))
                state.attachment?.let { item { renderAttachment(it) } }
                if (related.isNotEmpty()) {
                    item(content = VideoDetailsComposables.lambda1)
                    item(content = landing.VideoRelatedLandingItem(VideoRelatedItems(related)))
                    landing.VideoRelatedListLandingItems(related)(this)
                }
            }
        }
    }
}

/** The video's title, and its author's name, which opens their profile. */
@Composable
internal fun renderHeader(party: VideoHeaderItem) {
    val viewModel = viewModel(modelClass = VideoDetailsViewModel::class)
    Column(modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 16.dp)) {
        Text(text = party.title, style = MaterialTheme.typography.h6)
        party.authorName?.let { author ->
            Text(
                text = author,
                style = MaterialTheme.typography.subtitle2,
                color = MaterialTheme.colors.primary,
                modifier = Modifier.clickable { viewModel.dispatchCommand(VideoDetailsEvent.AuthorClicked) },
            )
        }
    }
}

/** When the video was published, its length, and its description. */
@Composable
internal fun renderInfo(videoState: EventDataState) {
    Column(modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp)) {
        listOfNotNull(videoState.publishedAt, videoState.duration).takeIf { it.isNotEmpty() }?.let {
            Text(text = it.joinToString(" · "), style = MaterialTheme.typography.caption)
        }
        videoState.description?.let {
            Text(text = it, style = MaterialTheme.typography.body2, modifier = Modifier.padding(top = 8.dp))
        }
    }
}

/** The video the page was opened with, which opens again in this page's place. */
@Composable
internal fun renderAttachment(attachment: PlayVideoAttachment) {
    Column(modifier = Modifier.fillMaxWidth().clickable { attachment.open() }.padding(horizontal = 16.dp, vertical = 8.dp)) {
        Text(text = stringResource(R.string.videos_back_to, attachment.title), style = MaterialTheme.typography.subtitle2)
        attachment.details?.let { Text(text = it, style = MaterialTheme.typography.caption) }
    }
}

/** The title over the related videos. */
@Composable
internal fun renderRelated(related: List<VideoRelatedItem>) {
    if (related.isEmpty()) return
    Text(
        text = stringResource(R.string.videos_related),
        style = MaterialTheme.typography.subtitle1,
        modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 16.dp),
    )
}

/** A related video, which opens in this page's place. */
@Composable
internal fun renderRelatedItem(item: VideoRelatedItem) {
    val viewModel = viewModel(modelClass = VideoDetailsViewModel::class)
    Text(
        text = item.title,
        style = MaterialTheme.typography.body1,
        modifier = Modifier.fillMaxWidth().clickable {
            item.id?.let { viewModel.dispatchCommand(VideoDetailsEvent.Load(VideoIdentifier.Id(it), isStandalone = false)) }
        }.padding(horizontal = 16.dp, vertical = 8.dp),
    )
}

/** The comments on the video. */
@Composable
internal fun renderComments(comments: List<String>) {
    Column(modifier = Modifier.padding(horizontal = 16.dp)) {
        comments.forEach { Text(text = it, style = MaterialTheme.typography.body2, modifier = Modifier.padding(vertical = 4.dp)) }
    }
}

/** The videos suggested after this one. */
@Composable
internal fun renderSuggestions(suggestions: VideoSuggestionItems) {
    Column { suggestions.items.forEach { renderRelatedItem(it) } }
}

/** One media file of the video. */
@Composable
internal fun renderMediaItem(media: VideoMediaItem) {
    Text(text = media.title, style = MaterialTheme.typography.body2, modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp))
}

/**
 * The video alone, in the picture-in-picture window.
 */
@Composable
fun VideoPipContent(state: PipScreenState) {
    VideoPipView(screenState = state)
}
