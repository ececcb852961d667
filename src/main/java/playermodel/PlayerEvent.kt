package playermodel

/**
 * Something the video player reports besides its state; positions are in milliseconds.
 */
sealed class PlayerEvent {
    data class VideoInfo(val progressMs: Long, val videoWidth: Int, val videoHeight: Int) : PlayerEvent()

    data class SeekFrom(val oldPosition: Long) : PlayerEvent()

    data class SeekTo(val newPosition: Long) : PlayerEvent()

    data class ProgressReached(val progressMs: Long) : PlayerEvent()
}
