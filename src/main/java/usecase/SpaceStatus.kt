package usecase

import errors.LoadError

/**
 * Whether a space is still there: ready to show, or failed with why.
 */
sealed class SpaceStatus {
    data object Ready : SpaceStatus()

    data class Failed(val error: LoadError) : SpaceStatus()
}
