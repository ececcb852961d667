/*
 * Holds the report form as one GlobalState LiveData. The form lists every ReportReason, marks the
 * chosen one, and enables Submit only when a reason is chosen and no request is in flight. Init
 * stores the user id, and picking a reason redraws the form. Submit sends the report on the IO
 * dispatcher and ends in Finished or in the form with an error. SubmitFailed sets the progress
 * back to Idle. Without a user id, a reason or an organization, Submit does nothing.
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
import com.calvinor.android.http.model.request.ReportResourceRequest
import errors.ErrorMessage
import event.ReportUserEvent
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import progress.ProgressState
import reason.ReportReason
import reason.ReportReasonItem
import state.GlobalState
import state.SubmitState

/**
 * Reporting a person: one reason is chosen from the list, then sent to the backend as a report of
 * that user in the owner's organization. The screen ends on a thank-you once it was sent.
 */
class ReportUserViewModel(
    private val apiClient: ApiClient,
    private val owner: AccountScreen,
    private val dispatcherProvider: DispatcherProvider,
) : ViewModel() {

    private val state = MutableLiveData<GlobalState>(GlobalState.Ready(form(null, ProgressState.Idle)))
    val globalState: LiveData<GlobalState> = state

    private var userId: String? = null
    /**
     * Kept apart from the state so the form can be rebuilt with the same reason after an error.
     */
    private var selected: ReportReason? = null

    fun dispatch(event: ReportUserEvent) {
        when (event) {
            is ReportUserEvent.Init -> userId = event.userId
            is ReportUserEvent.ReasonSelected -> if (currentForm()?.progress != ProgressState.Loading) {
                selected = event.reason
                state.value = GlobalState.Ready(form(event.reason, ProgressState.Idle))
            }
            ReportUserEvent.Submit -> submit()
            // The error was shown; the form can be sent again.
            is ReportUserEvent.SubmitFailed -> state.value = GlobalState.Ready(form(selected, ProgressState.Idle))
            ReportUserEvent.EndingAction, ReportUserEvent.NavigationClick, ReportUserEvent.Back ->
                state.value = GlobalState.Closed
        }
    }

    /**
     * Null once the state is Closed, or Ready with Finished.
     */
    private fun currentForm(): SubmitState.Form? = ((state.value as? GlobalState.Ready)?.submitState as? SubmitState.Form)

    /**
     * For example, with reason X chosen and Idle progress, every reason gets an item, only X's is
     * marked, and Submit is enabled. The same form with Loading progress disables Submit.
     */
    private fun form(reason: ReportReason?, progress: ProgressState) = SubmitState.Form(
        reasons = ReportReason.values().map { ReportReasonItem(it, it == reason) },
        submitEnabled = reason != null && progress != ProgressState.Loading,
        progress = progress,
    )

    private fun submit() {
        val reason = selected ?: return
        val user = userId ?: return
        // Blocks a second send while the first one is in flight, for example on a double tap.
        if (currentForm()?.progress == ProgressState.Loading) return
        // A missing organization, like a missing reason or user id, ends Submit silently, with the
        // form left as it is.
        val organizationId = owner.getState()?.tenant?.id ?: return
        state.value = GlobalState.Ready(form(reason, ProgressState.Loading))
        viewModelScope.launch {
            val response = withContext(dispatcherProvider.io) {
                runCatching {
                    // The reason is sent by its enum name.
                    apiClient.reportResource(organizationId, ReportResourceRequest(RESOURCE_TYPE_USER, user, reason.name))
                }.getOrNull()
            }
            // Set directly, without postValue, because withContext returns to viewModelScope's
            // main dispatcher.
            state.value = when {
                response?.isSuccessful == true -> GlobalState.Ready(SubmitState.Finished)
                // A call that threw gives null and the connection error. In both error cases the
                // reason stays chosen, so the report can be sent again.
                response == null -> GlobalState.Ready(form(reason, ProgressState.Error(ErrorMessage.fromResource(R.string.error_connection))))
                else -> GlobalState.Ready(
                    form(
                        reason,
                        ProgressState.Error(
                            response.error?.message?.let { ErrorMessage.fromText(it) }
                                ?: ErrorMessage.fromResource(R.string.error_generic)
                        )
                    )
                )
            }
        }
    }

    private companion object {
        const val RESOURCE_TYPE_USER = "USER"
    }
}
