/*
 * Keeps one LiveData state for the report screen, which starts as Loading content. Load fetches
 * the report about a post or comment on the IO dispatcher, once per entity, and Back switches the
 * state to Close. The response becomes Loaded fields, with missing ones as empty text. Otherwise
 * it becomes an Error carrying the server's message, a generic message, or a connection message
 * when the call threw.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.AccountScreen
import app.core.DispatcherProvider
import app.network.ApiClient
import com.calvinor.android.R
import entity.EntityIdentifier
import errors.ErrorMessage
import event.Event
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import state.ReportDetailsState
import state.ReportDetailsState.ReportState

/**
 * The details of the report made about a post or a comment, loaded from the owner's organization:
 * what was reported, why and by whom. Back closes the screen.
 */
class ReportDetailsViewModel(
    private val apiClient: ApiClient,
    private val owner: AccountScreen,
    private val dispatcherProvider: DispatcherProvider,
) : ViewModel() {

    private val mutableState = MutableLiveData<ReportDetailsState>(ReportDetailsState.Content(ReportState.Loading))
    val state: LiveData<ReportDetailsState> = mutableState

    /**
     * The entity last asked for. A repeated Load for it is ignored.
     */
    private var loaded: EntityIdentifier? = null

    fun onAction(event: Event) {
        when (event) {
            is Event.Load -> load(event.entityIdentifier)
            Event.Back -> mutableState.value = ReportDetailsState.Close
        }
    }

    private fun load(entityIdentifier: EntityIdentifier) {
        // The fragment asks again when its view is made anew; the report is loaded once.
        if (entityIdentifier == loaded) return
        loaded = entityIdentifier
        val (resourceType, resourceId) = when (entityIdentifier) {
            is EntityIdentifier.Post -> RESOURCE_TYPE_POST to entityIdentifier.postId
            is EntityIdentifier.Comment -> RESOURCE_TYPE_COMMENT to entityIdentifier.commentId
            // An unsupported entity shows an error at once, with no request. loaded stays set, so
            // asking again changes nothing.
            EntityIdentifier.Unsupported -> {
                mutableState.value = ReportDetailsState.Content(
                    ReportState.Error(ErrorMessage.fromResource(R.string.report_details_unsupported))
                )
                return
            }
        }
        // Without the owner's organization, the state is left as it was and loaded is cleared, so
        // a later Load for the same entity tries again.
        val organizationId = owner.getState()?.tenant?.id ?: run { loaded = null; return }
        // Set anew so that, while another entity's report loads, the previous result is not shown.
        mutableState.value = ReportDetailsState.Content(ReportState.Loading)
        viewModelScope.launch {
            val response = withContext(dispatcherProvider.io) {
                // Any exception thrown by the call becomes null, which is read below as a
                // connection error.
                runCatching { apiClient.getReportedResource(organizationId, resourceType, resourceId) }.getOrNull()
            }
            val report = response?.value
            val reportState = when {
                // Loaded needs both a successful response and a body. A success with no body falls
                // to the else branch and shows the server's message or the generic one.
                response?.isSuccessful == true && report != null -> ReportState.Loaded(
                    resourceType = report.resourceType.orEmpty(),
                    resourceText = report.resourceText.orEmpty(),
                    reason = report.reason.orEmpty(),
                    reporterName = report.reporterName.orEmpty(),
                )
                response == null -> ReportState.Error(ErrorMessage.fromResource(R.string.error_connection))
                else -> ReportState.Error(
                    response.error?.message?.let { ErrorMessage.fromText(it) }
                        ?: ErrorMessage.fromResource(R.string.error_generic)
                )
            }
            // A Back while loading has closed the screen; the report no longer shows.
            if (mutableState.value != ReportDetailsState.Close) {
                mutableState.value = ReportDetailsState.Content(reportState)
            }
        }
    }

    private companion object {
        const val RESOURCE_TYPE_POST = "POST"
        const val RESOURCE_TYPE_COMMENT = "COMMENT"
    }
}
