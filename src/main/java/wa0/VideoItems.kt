package wa0

/** The video page's header: the video's title and its author's name, if known. */
data class VideoHeaderItem(val title: String, val authorName: String?)

/** A video shown beside the page's video; its id opens it. */
data class VideoRelatedItem(val id: String?, val title: String)

/** The videos related to the page's video, newest first. */
data class VideoRelatedItems(val items: List<VideoRelatedItem>)

/** Videos suggested after the page's video. */
data class VideoSuggestionItems(val items: List<VideoRelatedItem>)

/** The comments on the page's video, as their texts. */
data class VideoCommentItems(val items: List<String>)

/** A media file of the page's video: its title. */
data class VideoMediaItem(val title: String)
