package app.owner

import playback.PlaybackEvent

/** A page's state as far as the signed-in owner goes. */
interface ContentOwnerSource {
    val ownerState: PlaybackEvent?

    fun withOwnerState(ownerState: PlaybackEvent?): ContentOwnerSource
}
