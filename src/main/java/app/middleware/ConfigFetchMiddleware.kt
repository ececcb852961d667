/*
 * Starts a background fetch of mobile configurations when a Load action arrives, but only if
 * playback has reported a loaded config and no fetch is already marked as loading. The action is
 * first passed on through next. Then a Loading event goes through next, and the fetch runs in a
 * coroutine on the given scope. Its outcome comes back later through store.dispatch as ConfigEvent
 * Loaded or Failed, with Empty and Success both counting as Loaded.
 */
package app.middleware

import ui.state.CoreMobileConfigurationUseCase
import ui.state.MobileConfigurationsState
import playback.PlaybackEvent
import app.base.delegate.ClientKey
import app.base.delegate.TenantId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import redux.LoadState
import errors.ErrorMessage
import zs.Action
import zs.AppState
import zs.ConfigEvent
import zs.FeatureAction

class ConfigFetchMiddleware(
    private val scope: CoroutineScope,
    private val mobileConfigurationUseCase: CoreMobileConfigurationUseCase,
    private val appId: String,
) : (Action, Store, (Action) -> Unit) -> Unit {
    /**
     * Holds the last launched fetch so that a new Load cancels it before starting another. It
     * stays null until the first fetch.
     */
    private var fetchJob : Job? = null
    override fun invoke(action: Action, store: Store, next: (Action) -> Unit) {
        handleAction(action, store, next)
    }

    private fun handleAction(
        action: Action,
        store: Store,
        next: (Action) -> Unit
    ) {
        next(action)

        // State is read after next(action), so it already reflects this action. Load does nothing
        // unless the playback event is Loaded.
        val configurationLoaded =
            (store.state.playbackEvent as? PlaybackEvent.Loaded)?.config
        // If an earlier Load is still running, fetchState is still Loading, so this Load returns
        // early and starts no second fetch.
        val isLoading = store.state.fetchState is LoadState.Loading
        when (action) {
            is FeatureAction.Load -> {
                if (isLoading) return
                val config = configurationLoaded ?: return
                next(ConfigEvent.Loading)
                fetchJob?.cancel()
                fetchJob = scope.launch {
                    val result = mobileConfigurationUseCase.load(
                        TenantId(config.tenant.id),
                        ClientKey(config.client.key),
                        appId
                    )
                    // Results go through store.dispatch, so they pass through this middleware
                    // again, but only FeatureAction.Load starts work here.
                    when (result) {
                        is MobileConfigurationsState.Empty -> store.dispatch(ConfigEvent.Loaded)
                        is MobileConfigurationsState.Error -> store.dispatch(
                            ConfigEvent.Failed(
                                ErrorMessage.from(result.error.message ?: "")
                            )
                        )
                        is MobileConfigurationsState.Success ->  store.dispatch(ConfigEvent.Loaded)
                    }
                }
            }
        }
    }
}
