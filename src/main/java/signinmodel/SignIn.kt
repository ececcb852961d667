package signinmodel

import android.net.Uri
import socialnetwork.SocialNetwork

/** Where the sign-in to a social network is: loading, showing the network's page, or ended. */
sealed class SignInState {
    object Loading : SignInState()
    data class LoadUrl(val url: String) : SignInState()
    object Completed : SignInState()
    object Cancelled : SignInState()
    data class Failed(val errorMessage: String?) : SignInState()
}

/** What happens during the sign-in. */
sealed class SignInAction {
    data class Start(val userId: String, val socialNetwork: SocialNetwork) : SignInAction()

    /** The network's page sent the web view back to the app's backend with [uri]. */
    data class UrlReached(val uri: Uri) : SignInAction()
    object Back : SignInAction()
}
