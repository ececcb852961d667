package editor

import links.NewLink

/**
 * The options menu of the post's video: hidden, or shown for [video] with its download option.
 */
sealed class VideoOptionState {
    object Hidden : VideoOptionState()

    data class Shown(val video: NewLink.VideoLink, val isDownloadable: Boolean) : VideoOptionState()
}
