/*
 * Loads one enrollment item for the signed-in owner's organisation and turns screen events into
 * state and navigation LiveData. The first Load remembers which item is shown; Refresh reloads it,
 * and Opened tells the backend it was opened. Each backend answer replaces the state with the item
 * it returns. Open maps the shown item's type to a navigation target, and Opened resets navigation
 * to Compose.
 */
package app.journeys

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.AccountScreen
import app.core.DispatcherProvider
import app.journeys.event.EnrollmentItemDetailsEvent
import app.journeys.navigation.EnrollmentNavigation
import app.network.BackendApi
import app.query.EnrollmentIdentifier
import com.calvinor.android.R
import com.calvinor.android.http.model.response.ApiEnrollmentItemResponse
import errors.ErrorMessage
import java.io.IOException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import links.LinkTarget

/** The enrollment item screen: loading, the item, or why it could not be loaded. */
sealed class EnrollmentItemDetailsState {
    object Loading : EnrollmentItemDetailsState()
    data class Data(val item: ApiEnrollmentItemResponse) : EnrollmentItemDetailsState()
    data class Error(val message: ErrorMessage) : EnrollmentItemDetailsState()
}

/**
 * One item of the owner's enrollment in a learning journey, from the backend. Opening it leads to
 * what it links to (an article, a space, a video, a web page), which the backend records.
 */
class EnrollmentItemDetailsViewModel(
    private val backendApi: BackendApi,
    private val owner: AccountScreen,
    private val dispatcherProvider: DispatcherProvider,
) : ViewModel() {

    private val mutableState = MutableLiveData<EnrollmentItemDetailsState>(EnrollmentItemDetailsState.Loading)
    val state: LiveData<EnrollmentItemDetailsState> = mutableState

    /**
     * Navigation starts at Compose, which means staying on this screen; any other value asks for
     * leaving or opening something.
     */
    private val mutableNavigation = MutableLiveData<EnrollmentNavigation>(EnrollmentNavigation.Compose)
    val navigation: LiveData<EnrollmentNavigation> = mutableNavigation

    /**
     * Set by the first Load only. Until then Refresh does nothing, because load() returns early.
     */
    private var shown: EnrollmentItemDetailsEvent.Load? = null

    fun onEvent(event: EnrollmentItemDetailsEvent) {
        when (event) {
            is EnrollmentItemDetailsEvent.Load -> if (shown == null) {
                shown = event
                load()
            }
            EnrollmentItemDetailsEvent.Refresh -> load()
            // Does nothing until an item has loaded, since before that there is no type or
            // resource to navigate to.
            EnrollmentItemDetailsEvent.Open ->
                (mutableState.value as? EnrollmentItemDetailsState.Data)?.item?.let { mutableNavigation.value = navigationTo(it) }
            is EnrollmentItemDetailsEvent.Opened -> {
                // Navigation is reset first, so the same target isn't acted on again by observers
                // that subscribe later.
                mutableNavigation.value = EnrollmentNavigation.Compose
                val item = (mutableState.value as? EnrollmentItemDetailsState.Data)?.item ?: return
                // The open call's answer becomes the new state, so the item's status can update at
                // once.
                request { organizationId -> backendApi.openEnrollmentItem(organizationId, item.enrollmentId, item.id) }
            }
            EnrollmentItemDetailsEvent.Close -> mutableNavigation.value = EnrollmentNavigation.Finish
        }
    }

    private fun load() {
        val load = shown ?: return
        // The item is fetched under either an enrollments path or a journeys path, with that
        // identifier's id.
        val (path, id) = when (val identifier = load.identifier) {
            is EnrollmentIdentifier.Enrollment -> "enrollments" to identifier.enrollmentId.value
            is EnrollmentIdentifier.Journey -> "journeys" to identifier.journeyId.value
        }
        // An item already shown stays on screen during a refresh, instead of going back to
        // Loading.
        if (mutableState.value !is EnrollmentItemDetailsState.Data) mutableState.value = EnrollmentItemDetailsState.Loading
        request { organizationId -> backendApi.getEnrollmentItem(organizationId, path, id, load.itemId.value) }
    }

    /** Calls the backend for the owner's organisation; the item it answers is shown. */
    private fun request(call: suspend (String) -> ApiEnrollmentItemResponse) {
        // Without a signed-in organisation no request is made and the state stays as it is.
        val organizationId = owner.getState()?.tenant?.id ?: return
        viewModelScope.launch {
            // The call runs on the IO dispatcher and the state is set back on the view model's
            // scope. Connection failures show the connection message and HTTP errors a generic
            // one.
            mutableState.value = try {
                EnrollmentItemDetailsState.Data(withContext(dispatcherProvider.io) { call(organizationId) })
            } catch (e: IOException) {
                EnrollmentItemDetailsState.Error(ErrorMessage.fromResource(R.string.error_connection))
            } catch (e: retrofit2.HttpException) {
                EnrollmentItemDetailsState.Error(ErrorMessage.fromResource(R.string.error_generic))
            }
        }
    }

    private fun navigationTo(item: ApiEnrollmentItemResponse): EnrollmentNavigation {
        // An item without a resource id falls back to its own id.
        val resourceId = item.resourceId ?: item.id
        // ARTICLE, SPACE and VIDEO open inside the app. Any other type, null included, opens the
        // item's url as a web link, or an empty url if there is none.
        return when (item.type) {
            "ARTICLE" -> EnrollmentNavigation.Content(resourceId)
            "SPACE" -> EnrollmentNavigation.Space(resourceId)
            "VIDEO" -> EnrollmentNavigation.Video(resourceId)
            else -> EnrollmentNavigation.ExternalLink(item.id, item.url.orEmpty(), LinkTarget.Web(item.url.orEmpty()), item.title.orEmpty())
        }
    }
}
