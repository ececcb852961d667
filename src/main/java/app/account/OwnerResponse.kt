package app.account

import app.account.model.OwnerConfig

/**
 * What loading the owner gives; a failure comes as the loader's error instead.
 */
sealed interface OwnerResponse {

    data class Success(val owner: OwnerConfig) : OwnerResponse
}
