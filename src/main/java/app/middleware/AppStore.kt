package app.middleware

import analytics.TrackingManager
import app.account.OwnerUseCase
import kd0.ResetAction
import kotlinx.coroutines.CoroutineScope
import mobileconfig.MobileConfigurationUseCase
import n10.MobileNavigationUseCase
import pn.HighlightableFeatureUseCase
import redux.LoadState
import store.Reducer
import ui.state.CoreMobileConfigurationUseCase
import zs.Action
import zs.AppState
import zs.ConfigEvent
import zs.DataEvent
import zs.NavigationEvent
import zs.OwnerLoaded
import java.util.concurrent.Executor

/** The home store, as the middlewares here name it and themselves without types. */
typealias Store = app.store.Store<AppState, Action>

/**
 * The home screen's store: loads the mobile configuration, the owner and the organisation's
 * navigation for the signed-in owner, each through its middleware; tracks what is done on the
 * explore tab and highlights its features.
 */
class AppStore(
    override val executor: Executor,
    scope: CoroutineScope,
    appId: String,
    coreMobileConfigurationUseCase: CoreMobileConfigurationUseCase,
    mobileConfigurationUseCase: MobileConfigurationUseCase,
    mobileNavigationUseCase: MobileNavigationUseCase,
    private val ownerUseCase: OwnerUseCase,
    trackingManager: TrackingManager,
    highlightableFeatureUseCase: HighlightableFeatureUseCase,
) : Store(AppState(ownerUseCase.getOwner())) {

    /**
     * Each load's middleware reads its own state after the inner ones have run, so the data load,
     * outside the owner load, marks itself loading only after the owner load started. The reset
     * is innermost: its ResetAction comes before the navigation that the reset loads again.
     */
    override val middlewares: List<app.store.Middleware<AppState, Action>> = listOf(
        TrackingMiddleware(trackingManager),
        HighlightMiddleware(highlightableFeatureUseCase),
        ConfigFetchMiddleware(scope, coreMobileConfigurationUseCase, appId),
        DataLoadMiddleware(mobileConfigurationUseCase),
        OwnerLoadMiddleware(ownerUseCase),
        NavigationLoadMiddleware(mobileNavigationUseCase),
        ResetStateMiddleware(),
    )

    override val reducers: List<Reducer<AppState, Action>> = listOf(::reduce)

    private fun reduce(state: AppState, action: Action): AppState = when (action) {
        ConfigEvent.Loading -> state.copy(fetchState = LoadState.Loading)
        ConfigEvent.Loaded -> state.copy(fetchState = LoadState.Success)
        is ConfigEvent.Failed -> state.copy(fetchState = LoadState.Error(action.error))
        DataEvent.Loading -> state.copy(dataState = LoadState.Loading)
        is DataEvent.Loaded -> state.copy(dataState = LoadState.Success, mobileConfigurations = action.mobileConfigurations)
        is DataEvent.Failed -> state.copy(dataState = LoadState.Error(action.error))
        NavigationEvent.Loading -> state.copy(navigationState = LoadState.Loading)
        is NavigationEvent.Loaded -> state.copy(navigationState = LoadState.Success, navigation = action.navigation)
        is NavigationEvent.Failed -> state.copy(navigationState = LoadState.Error(action.error))
        OwnerLoaded -> state.copy(playbackEvent = ownerUseCase.getOwner())
        ResetAction -> AppState(state.playbackEvent)
        else -> state
    }
}
