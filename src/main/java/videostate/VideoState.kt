package videostate

/**
 * The video page's video as its attachment reads it: its app link (`calvinor://videos/{id}`) and
 * the id of the video shown, null while it loads.
 */
data class VideoState(
    val videoUrl: String?,
    val videoId: String?,
)
