/*
 * Loads navigation data on Load and also on Reset, after passing the action on. When
 * navigationState is already Loading, the request is skipped. Otherwise NavigationEvent.Loading
 * goes through next, and the use case starts with a callback. That callback dispatches
 * NavigationEvent.Loaded with the response's navigation, or NavigationEvent.Failed with the error.
 */
package app.middleware

import kg0.Loader
import n10.MobileNavigationUseCase
import n10.NavigationResponse
import redux.LoadState
import errors.ErrorMessage
import zs.Action
import zs.AppState
import zs.FeatureAction
import zs.NavigationEvent

class NavigationLoadMiddleware(
    private val mobileNavigationUseCase: MobileNavigationUseCase
) : (Action, Store, (Action) -> Unit) -> Unit {

    override fun invoke(action: Action, store: Store, next: (Action) -> Unit) {
        handleAction(action, store, next)
    }

    private fun createCallback(store: Store): Loader.LoadCallback<NavigationResponse.Success, ErrorMessage> =
        object : Loader.LoadCallback<NavigationResponse.Success, ErrorMessage> {

            override fun onLoaded(response: NavigationResponse.Success) {
                store.dispatch(NavigationEvent.Loaded(response.navigation))
            }
            override fun onError(error: ErrorMessage) {
                store.dispatch(NavigationEvent.Failed(error))
            }

        }

    private fun handleAction(
        action: Action,
        store: Store,
        next: (Action) -> Unit
    ) {
        next(action)
        val isLoading = store.state.navigationState is LoadState.Loading

        when(action) {
            is FeatureAction.Load, is FeatureAction.Reset -> {
                if (isLoading) return
                next(NavigationEvent.Loading)
                this.mobileNavigationUseCase.load(createCallback(store))
            }
        }
    }
}
