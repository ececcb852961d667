package mobileconfig

import app.account.AccountScreen
import app.core.DispatcherProvider
import app.network.BackendApi
import errors.ErrorMessage
import feed.FeedModule
import kg0.Loader
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import pn.MobileConfigurationResponse

/**
 * The modules of the signed-in owner's organisation, as its mobile navigation gives them; and the
 * organisation's mobile configuration of this app (the package [appId]) for the owner, loaded and kept.
 */
class MobileConfigurationUseCase(
    private val backendApi: BackendApi,
    private val owner: AccountScreen,
    dispatchers: DispatcherProvider,
    private val appId: String,
) : Loader<MobileConfigurationResponse.Success, ErrorMessage> {
    /** The modules, loaded when collected; none when no one is signed in or the load fails. */
    val configFlow: Flow<List<FeedModule>> = flow {
        val organizationId = owner.getState()?.tenant?.id
        val items = organizationId?.let { runCatching { backendApi.getMobileNavigation(it).execute().value?.items }.getOrNull() }
        emit(items.orEmpty().map { FeedModule.from(it.id, it.title, it.url) })
    }.flowOn(dispatchers.io)

    private val stored = MutableStateFlow<Map<String, String>?>(null)

    /** The configuration last loaded, as keys and values; null until one is. */
    val configuration: StateFlow<Map<String, String>?> = stored

    /**
     * Loads the configuration of the app [appId] (its package) for the signed-in owner of the
     * organisation [tenantId] and keeps it; blocks, so it runs off the main thread. Null, and the
     * last one kept, when no one is signed in or the backend can't give it.
     */
    fun initConfiguration(tenantId: String, clientKey: String, appId: String): Map<String, String>? {
        val userId = owner.getState()?.user?.id ?: return null
        val items = runCatching { backendApi.listMobileConfigurations(tenantId, userId, appId).execute().value?.items }.getOrNull()
            ?: return null
        return items.associate { it.key to it.value }.also { stored.value = it }
    }

    /** Loads this app's configuration for the signed-in owner and keeps it; blocks like initConfiguration. */
    override fun load(callback: Loader.LoadCallback<MobileConfigurationResponse.Success, ErrorMessage>) {
        val configuration = owner.getState()?.let { initConfiguration(it.tenant.id, it.client.key, appId) }
        if (configuration != null) {
            callback.onLoaded(MobileConfigurationResponse.Success(configuration))
        } else {
            callback.onError(ErrorMessage.Text("The mobile configuration could not be loaded."))
        }
    }
}
