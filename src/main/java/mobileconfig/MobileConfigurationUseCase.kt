package mobileconfig

import app.account.AccountScreen
import app.core.DispatcherProvider
import app.network.BackendApi
import feed.FeedModule
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * The modules of the signed-in owner's organisation, as its mobile navigation gives them.
 */
class MobileConfigurationUseCase(
    private val backendApi: BackendApi,
    private val owner: AccountScreen,
    dispatchers: DispatcherProvider,
) {
    /** The modules, loaded when collected; none when no one is signed in or the load fails. */
    val configFlow: Flow<List<FeedModule>> = flow {
        val organizationId = owner.getState()?.tenant?.id
        val items = organizationId?.let { runCatching { backendApi.getMobileNavigation(it).execute().value?.items }.getOrNull() }
        emit(items.orEmpty().map { FeedModule.from(it.id, it.title, it.url) })
    }.flowOn(dispatchers.io)
}
