package repository

import configuration.DeepLinkConfiguration
import errors.ErrorMessage

/**
 * Loads the deep link configuration of an organisation and makes deep links with it.
 */
interface DeepLinkRepository {

    suspend fun fetchConfiguration(organizationId: String): ConfigResult

    fun createDeepLink(url: String, configuration: DeepLinkConfiguration): LinkResult

    sealed class ConfigResult {
        data class Success(val configuration: DeepLinkConfiguration) : ConfigResult()
        data class Error(val message: ErrorMessage?) : ConfigResult()
    }

    sealed class LinkResult {
        data class Success(val link: String) : LinkResult()
        data class Error(val message: ErrorMessage) : LinkResult()
    }
}
