package usecase

import errors.LoadError

/**
 * Whether the owner may see a space: allowed, denied (with the backend's answer), or not known
 * because the check failed.
 */
sealed class SpaceCheckResult {
    data object Allowed : SpaceCheckResult()

    data class Denied(val access: String) : SpaceCheckResult()

    data class Failed(val error: LoadError) : SpaceCheckResult()
}
