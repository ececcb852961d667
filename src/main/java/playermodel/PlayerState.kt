package playermodel

import errors.ErrorMessage

/**
 * What the video player is doing, with the position it was at in milliseconds.
 */
sealed class PlayerState {
    object Idle : PlayerState()

    data class Ready(val progressMs: Long) : PlayerState()

    data class Playing(val progressMs: Long) : PlayerState()

    data class Paused(val progressMs: Long) : PlayerState()

    data class Ended(val progressMs: Long) : PlayerState()

    data class Error(val error: ErrorMessage, val progressMs: Long) : PlayerState()
}
