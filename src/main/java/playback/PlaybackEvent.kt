package playback

import app.account.model.OwnerConfig

/**
 * The owner's session: signed out, or loaded with the signed-in owner.
 */
sealed class PlaybackEvent {

    /** No owner is signed in, or the last one logged out. */
    object LoggedOut : PlaybackEvent()

    data class Loaded(val config: OwnerConfig) : PlaybackEvent()
}
