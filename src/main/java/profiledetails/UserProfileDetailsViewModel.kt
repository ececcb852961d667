/*
 * Drives the profile screen through a LiveData of LearningType. Start asks the screen to load,
 * LoadUser fetches the profile and posts Loaded or Error, ReportUser switches to the report state
 * while keeping the loaded profile aside, and ReportUserOpened puts that profile back. The screen
 * is expected to answer LoadRequested with a LoadUser.
 */
package profiledetails

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.AccountScreen
import app.core.DispatcherProvider
import app.network.ApiClient
import com.calvinor.android.http.model.request.ApiUserProfileRequest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import profile.UserProfileInformation
import profileaction.UserProfileDetailsAction
import profilestate.LearningType

/**
 * A colleague's profile: loads it from the backend in the owner's organization unless the screen
 * names another, and says when the person may be reported (anyone but the owner).
 */
class UserProfileDetailsViewModel(
    private val apiClient: ApiClient,
    private val owner: AccountScreen,
    private val dispatcherProvider: DispatcherProvider,
) : ViewModel() {

    /**
     * Starts as Idle, so Start can tell a fresh screen from one whose state survived recreation.
     */
    private val state = MutableLiveData<LearningType>(LearningType.Idle)
    /**
     * The profile that was on show when ReportUser ran; it stays null until then.
     */
    private var loaded: LearningType.Loaded? = null

    fun states(): LiveData<LearningType> = state

    fun dispatch(action: UserProfileDetailsAction) {
        when (action) {
            is UserProfileDetailsAction.Start -> {
                // A recreated screen keeps what was loaded.
                if (state.value == LearningType.Idle) {
                    // The id is null when the owner has no state or no tenant.
                    state.value = LearningType.LoadRequested(owner.getState()?.tenant?.id)
                }
            }
            is UserProfileDetailsAction.LoadUser -> load(action)
            UserProfileDetailsAction.ReportUser -> {
                // Does nothing unless a profile is on show, so an Error or a pending load can't be
                // reported.
                val loaded = state.value as? LearningType.Loaded ?: return
                this.loaded = loaded
                state.value = LearningType.ReportUser(loaded.userId)
            }
            // Back to the profile once the report screen is open.
            UserProfileDetailsAction.ReportUserOpened -> loaded?.let { state.value = it }
        }
    }

    private fun load(action: UserProfileDetailsAction.LoadUser) {
        val request = action.request
        // Runs in viewModelScope. The call runs on the IO dispatcher, and the state is set back on
        // the launching dispatcher.
        viewModelScope.launch {
            val response = withContext(dispatcherProvider.io) {
                // Any exception becomes a null response, which ends as an Error with no message.
                runCatching {
                    apiClient.getUserProfile(ApiUserProfileRequest(request.userId, request.organizationId))
                }.getOrNull()
            }
            val user = response?.value?.user
            state.value = if (user == null) {
                LearningType.Error(response?.error?.message)
            } else {
                // A missing or blank displayName falls back to the names that are present, joined
                // by a space. First "Ana" and last null gives "Ana"; both null gives "".
                val name = user.displayName?.takeIf { it.isNotBlank() }
                    ?: listOfNotNull(user.firstName, user.lastName).joinToString(" ")
                // The id falls back to the requested one, and the owner's own id can't be
                // reported. When the owner has no user, every profile can be reported.
                LearningType.Loaded(
                    userId = user.id ?: request.userId,
                    displayName = name,
                    information = listOfNotNull(
                        user.email?.takeIf { it.isNotBlank() }?.let {
                            // The only row is the e-mail, shown when it is present and not blank.
                            UserProfileInformation(
                                label = UserProfileInformation.Text(LABEL_EMAIL),
                                value = UserProfileInformation.Text(it),
                                action = "mailto:$it",
                            )
                        },
                    ),
                    canBeReported = (user.id ?: request.userId) != owner.getState()?.user?.id,
                )
            }
        }
    }

    private companion object {
        const val LABEL_EMAIL = "E-mail"
    }
}
