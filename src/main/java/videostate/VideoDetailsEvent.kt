package videostate

import videodata.VideoIdentifier

/**
 * What happens on the video page: the screen's lifecycle, the person's taps, and the system's
 * picture-in-picture changes.
 */
sealed class VideoDetailsEvent {
    data class PipSupported(val isSupported: Boolean) : VideoDetailsEvent()

    data class Load(val identifier: VideoIdentifier, val isStandalone: Boolean) : VideoDetailsEvent()

    data class UserLeaveHint(val isPipMode: Boolean) : VideoDetailsEvent()

    data class PictureInPictureModeChanged(val isInPictureInPictureMode: Boolean) : VideoDetailsEvent()

    /** The video's author was tapped. */
    object AuthorClicked : VideoDetailsEvent()

    object ProfileOpened : VideoDetailsEvent()

    object BackPressed : VideoDetailsEvent()
}
