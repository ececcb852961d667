/*
 * Wraps Google sign-in in two steps. First, signIn builds the request and hands its intent to the
 * callback to start. Later, the activity passes the result to onActivityResult, which reports a
 * token, a missing token or an error. The failed flag keeps the outcome of the latest attempt for
 * hasError, and each signIn resets it. The callback must be set before signIn, or the intent and
 * the results go nowhere.
 */
package com.calvinor.android.features.authentication

import android.app.Activity
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status

/**
 * Google sign-in for the sign-in screens: starts Google's sign-in for the organisation's client
 * id and reads its result, which the activity forwards from onActivityResult.
 */
class GoogleSignInHelper(private val activity: Activity) {

    interface GoogleSignInCallback {
        fun onGoogleToken(token: String?, email: String?)

        fun onError(message: String, status: Status, exception: Throwable?)

        fun onStartActivity(signInIntent: Intent, requestCode: Int)

        /** The sign-in gave no token to sign in with. */
        fun onMessageStrings()
    }

    private var callback: GoogleSignInCallback? = null
    private var failed = false

    fun setCallback(callback: GoogleSignInCallback) {
        this.callback = callback
    }

    /**
     * Without a client id no ID token is requested, so a successful sign-in comes back without one
     * and ends in onMessageStrings.
     */
    fun signIn(activity: Activity, clientId: String?) {
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .apply { if (clientId != null) requestIdToken(clientId) }
            .requestEmail()
            .build()
        failed = false
        // The helper never starts the activity itself; the callback must start the intent with
        // this request code.
        callback?.onStartActivity(GoogleSignIn.getClient(activity, options).signInIntent, REQUEST_SIGN_IN)
    }

    /**
     * Lets the activity send only its matching results to onActivityResult.
     */
    fun handlesRequestCode(requestCode: Int): Boolean = requestCode == REQUEST_SIGN_IN

    /**
     * requestCode and resultCode are not checked here, so the caller must filter with
     * handlesRequestCode first.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val task = GoogleSignIn.getSignedInAccountFromIntent(data)
        if (task.isSuccessful) {
            val account = task.result
            if (account.idToken == null) {
                failed = true
                callback?.onMessageStrings()
            } else {
                callback?.onGoogleToken(account.idToken, account.email)
            }
        } else {
            failed = true
            val exception = task.exception
            // A failure that is not an ApiException is reported with the internal-error status. A
            // missing exception message becomes a fixed text.
            val status = (exception as? ApiException)?.status ?: Status.RESULT_INTERNAL_ERROR
            callback?.onError(exception?.message ?: "Google sign-in failed", status, exception)
        }
    }

    fun signOut(activity: Activity) {
        // Signs out of a Google client built with the default sign-in options.
        GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut()
    }

    fun hasError(): Boolean = failed

    private companion object {
        const val REQUEST_SIGN_IN = 9001
    }
}
