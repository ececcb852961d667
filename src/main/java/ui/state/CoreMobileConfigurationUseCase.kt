package ui.state

import app.base.delegate.ClientKey
import app.base.delegate.TenantId
import errors.LoadError
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import mobileconfig.MobileConfigurationUseCase

/**
 * The mobile configuration for the app's core: loaded and kept by the configuration use case, on
 * the IO dispatcher, and told as a MobileConfigurationsState.
 */
class CoreMobileConfigurationUseCase(
    private val mobileConfigurationUseCase: MobileConfigurationUseCase,
    private val io: CoroutineDispatcher,
) {
    suspend fun load(tenantId: TenantId, clientKey: ClientKey, appId: String): MobileConfigurationsState = withContext(io) {
        val configuration = mobileConfigurationUseCase.initConfiguration(tenantId.value, clientKey.value, appId)
        when {
            configuration == null -> MobileConfigurationsState.Error(emptyList<Any>(), LoadError(0, "The mobile configuration could not be loaded.", null))
            configuration.isEmpty() -> MobileConfigurationsState.Empty(emptyList<Any>())
            else -> MobileConfigurationsState.Success(configuration.entries.toList())
        }
    }

    suspend fun initConfiguration(tenantId: TenantId, clientKey: ClientKey, appId: String) {
        load(tenantId, clientKey, appId)
    }
}
