package socialsignin

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.AccountScreen
import app.core.DispatcherProvider
import app.network.SocialAdvocacyClient
import com.calvinor.android.http.model.request.AuthorizeSocialNetworkRequest
import java.io.IOException
import java.util.UUID
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import signinmodel.SignInAction
import signinmodel.SignInState
import socialnetwork.SocialNetwork

/**
 * Connects a social network for social advocacy: the backend's authorisation answers with the
 * network's sign-in page, which the web view shows; the network sends the web view back to the
 * backend's callback, which the app calls itself to end the sign-in. Back cancels it.
 */
class SocialNetworkSignInViewModel internal constructor(
    private val client: SocialAdvocacyClient,
    private val owner: AccountScreen,
    private val dispatcherProvider: DispatcherProvider,
) : ViewModel() {

    private val mutableState = MutableLiveData<SignInState>(SignInState.Loading)
    val state: LiveData<SignInState> = mutableState

    lateinit var socialNetwork: SocialNetwork
        private set

    fun dispatch(action: SignInAction) {
        when (action) {
            is SignInAction.Start -> if (!::socialNetwork.isInitialized) {
                socialNetwork = action.socialNetwork
                authorize()
            }
            is SignInAction.UrlReached -> finish(action.uri)
            SignInAction.Back -> mutableState.value = SignInState.Cancelled
        }
    }

    private fun authorize() {
        val organizationId = owner.getState()?.tenant?.id ?: return
        val request = AuthorizeSocialNetworkRequest(organizationId, socialNetwork.id, UUID.randomUUID().toString())
        launch(
            call = { client.authorize(request) },
            answer = { response ->
                val page = response.getHeader("Location")
                when {
                    response.isSuccessful && page != null -> SignInState.LoadUrl(page)
                    else -> SignInState.Failed(response.error?.message)
                }
            },
        )
    }

    /** The network's answer: an error it gives ends the sign-in with its description; else the backend's callback ends it. */
    private fun finish(uri: android.net.Uri) {
        if (uri.getQueryParameter("error") != null) {
            mutableState.value = SignInState.Failed(uri.getQueryParameter("error_description"))
            return
        }
        mutableState.value = SignInState.Loading
        launch(
            call = { client.fetchWithStatus(uri.toString()) },
            answer = { response ->
                if (response.code in 200..299) SignInState.Completed else SignInState.Failed(response.error?.message)
            },
        )
    }

    private fun <T> launch(call: () -> T, answer: (T) -> SignInState) {
        viewModelScope.launch {
            mutableState.value = try {
                answer(withContext(dispatcherProvider.io) { call() })
            } catch (e: IOException) {
                SignInState.Failed(e.message)
            }
        }
    }
}
