package player

/**
 * How the page shows the video player: the video it plays and whether its controls show.
 */
data class UiPlayer(
    val videoId: String,
    val showControls: Boolean,
)
