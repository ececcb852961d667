/*
 * On a Load action, passes the action on and then checks dataState. Unless it already shows
 * Loading, it sends DataEvent.Loading through next and asks the use case to load with a callback.
 * The callback turns a successful response into DataEvent.Loaded carrying its mobile
 * configurations, and an error into DataEvent.Failed, both through store.dispatch. Other actions
 * only pass through.
 */
package app.middleware

import kg0.Loader
import pn.MobileConfigurationResponse
import mobileconfig.MobileConfigurationUseCase
import redux.LoadState
import errors.ErrorMessage
import zs.Action
import zs.AppState
import zs.DataEvent
import zs.FeatureAction

class DataLoadMiddleware(
    private val mobileConfigurationUseCase: MobileConfigurationUseCase
) : (Action, Store, (Action) -> Unit) -> Unit {
    override fun invoke(action: Action, store: Store, next: (Action) -> Unit) {
        handleAction(action, store, next)
    }

    /**
     * Builds a new callback for each load, holding the store it dispatches to.
     */
    private fun createCallback(store: Store): Loader.LoadCallback<MobileConfigurationResponse.Success, ErrorMessage> =
        object : Loader.LoadCallback<MobileConfigurationResponse.Success, ErrorMessage> {

            override fun onLoaded(response: MobileConfigurationResponse.Success) {
                store.dispatch(DataEvent.Loaded(response.mobileConfigurations))
            }
            override fun onError(error: ErrorMessage) {
                store.dispatch(DataEvent.Failed(error))
            }

        }

    private fun handleAction(
        action: Action,
        store: Store,
        next: (Action) -> Unit
    ) {
        next(action)
        val isLoading = store.state.dataState is LoadState.Loading

        when(action) {
            is FeatureAction.Load -> {
                if (isLoading) return
                next(DataEvent.Loading)
                this.mobileConfigurationUseCase.load(createCallback(store))
            }
        }
    }
}
