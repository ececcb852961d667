/*
 * Starts an owner load on each Load action after the action is passed on, unless dataState is
 * already Loading. It sends OwnerLoading through next, then calls the use case with a callback. On
 * success the callback dispatches OwnerLoaded without the response data. On failure the error
 * string is wrapped by ErrorMessage.from into a DataEvent.Failed.
 */
package app.middleware

import app.account.OwnerResponse
import app.account.OwnerUseCase
import app.account.OwnerLoader
import redux.LoadState
import errors.ErrorMessage
import zs.Action
import zs.AppState
import zs.DataEvent
import zs.FeatureAction
import zs.OwnerLoaded
import zs.OwnerLoading

class OwnerLoadMiddleware(
    private val ownerUseCase: OwnerUseCase
) : (Action, Store, (Action) -> Unit) -> Unit {

    override fun invoke(action: Action, store: Store, next: (Action) -> Unit) {
        handleAction(action, store, next)
    }

    /**
     * The error type here is a plain String, unlike the ErrorMessage used by the other loaders, so
     * it is converted before dispatch.
     */
    private fun createCallback(store: Store): OwnerLoader.Callback<OwnerResponse.Success, String> =
        object : OwnerLoader.Callback<OwnerResponse.Success, String> {

            override fun onLoaded(response: OwnerResponse.Success) {
                store.dispatch(OwnerLoaded)
            }
            override fun onError(error: String) {
                store.dispatch(DataEvent.Failed(ErrorMessage.from(error)))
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
                next(OwnerLoading)
                this.ownerUseCase.load(createCallback(store))
            }
        }
    }
}
