package session

import android.app.Activity
import identity.IdentityProvider
import preferences.OrganizationPreferences

/**
 * Okta sign-in for organisations that sign in through their Okta tenant. The Okta SDK is not part
 * of this app's build, so a sign-in reports that it is not available.
 */
class MediaDataSource(
    private val activity: Activity,
    private val organizationPreferences: OrganizationPreferences,
) {

    interface Callback {
        fun onOktaMessage(message: String)
    }

    private var callback: Callback? = null

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    suspend fun signIn(configuration: IdentityProvider.OktaConfiguration) {
        callback?.onOktaMessage("Okta sign-in is not available for ${configuration.issuer}.")
    }

    suspend fun signOut() {
        // Nothing is kept for Okta, so there is nothing to sign out of.
    }
}
