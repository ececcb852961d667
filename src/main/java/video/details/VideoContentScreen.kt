/*
 * Builds the content slots for the video landing list without drawing anything itself: each
 * single-item factory returns a composable lambda for a LazyItemScope, and the caller places it as
 * one lazy-list entry. The two list factories instead return LazyListScope builders that call
 * items(), giving one entry per element and none for an empty list. The related and comments
 * factories pass only their wrapper's items list on, while the suggestions and header factories
 * pass the whole object.
 */
package video.details

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import gg0.EventDataState
import sf0.EventItem
import sf0.EventPlayer
import wa0.VideoCommentItems
import wa0.VideoHeaderItem
import wa0.VideoMediaItem
import wa0.VideoRelatedItem
import wa0.VideoRelatedItems
import wa0.VideoSuggestionItems

/**
 * No state is kept between calls, so each factory returns a new lambda that captures only its
 * argument. The list builders pass no key to items(), so their entries are keyed by position.
 */
internal class ScreenStateLanding {
    /**
     * Landing - Video Header Item
     */
    fun VideoHeaderLandingItem(item: VideoHeaderItem): @Composable LazyItemScope.() -> Unit = {
        renderHeader(party = item)
    }

    /**
     * Landing - Video Player Item
     */
    fun VideoPlayerLandingItem(item: EventItem.Player): @Composable LazyItemScope.() -> Unit = {
        EventPlayer(eventState = item)
    }

    /**
     * Landing - Video Info Item
     */
    fun VideoInfoLandingItem(item: EventDataState): @Composable LazyItemScope.() -> Unit = {
        renderInfo(videoState = item)
    }

    /**
     * Landing - Video Related Item
     */
    fun VideoRelatedLandingItem(item: VideoRelatedItems): @Composable LazyItemScope.() -> Unit = {
        renderRelated(related = item.items)
    }

    /**
     * Landing - Video Comments Item
     */
    fun VideoCommentsLandingItem(item: VideoCommentItems): @Composable LazyItemScope.() -> Unit = {
        renderComments(comments = item.items)
    }

    /**
     * Landing - Video Suggestions Item
     */
    fun VideoSuggestionsLandingItem(item: VideoSuggestionItems): @Composable LazyItemScope.() -> Unit = {
        renderSuggestions(suggestions = item)
    }

    /**
     * Landing - one list item per related video
     */
    fun VideoRelatedListLandingItems(relatedItems: List<VideoRelatedItem>): LazyListScope.() -> Unit = {
        items(relatedItems) { item ->
            renderRelatedItem(item = item)
        }
    }

    /**
     * Landing - one list item per media
     */
    fun VideoMediaListLandingItems(medias: List<VideoMediaItem>): LazyListScope.() -> Unit = {
        items(medias) { media ->
            renderMediaItem(media = media)
        }
    }
}
