/*
 * Asks the backend for the navigation items of the signed-in owner's organisation and hands them,
 * or a readable error, to the loader's callback. The organisation id comes from the owner's state,
 * and the backend call runs synchronously on the calling thread.
 */
package n10

import android.content.Context
import app.account.AccountScreen
import app.network.BackendApi
import errors.ErrorMessage
import kg0.Loader

/**
 * Loads the mobile navigation of the signed-in owner's organisation; blocks, so it runs off the
 * main thread.
 */
class MobileNavigationUseCase(
    private val context: Context,
    private val backendApi: BackendApi,
    private val owner: AccountScreen,
) : Loader<NavigationResponse.Success, ErrorMessage> {

    override fun load(callback: Loader.LoadCallback<NavigationResponse.Success, ErrorMessage>) {
        // Without a tenant in the owner's state there is no organisation to ask about, so load
        // ends at once with the sign-in message.
        val organizationId = owner.getState()?.tenant?.id
            ?: return callback.onError(ErrorMessage.Text("You are not signed in."))
        val response = backendApi.getMobileNavigation(organizationId).execute()
        // A response without a value, or a value without items, counts as a failure, and its
        // message is resolved through the context.
        val items = response.value?.items
        if (items != null) {
            callback.onLoaded(NavigationResponse.Success(items))
        } else {
            callback.onError(ErrorMessage.Text(response.getMessage(context)))
        }
    }
}
