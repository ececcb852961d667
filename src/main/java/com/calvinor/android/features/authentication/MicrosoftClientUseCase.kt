/*
 * Passes the Microsoft sign-in manager's outcomes on to the screen's SignInCallback and
 * SignOutCallback. Silent and interactive sign-in set a busy flag that each of their three
 * outcomes clears, so isBusy reports an attempt that has not finished. Sign-out does not touch the
 * flag.
 */
package com.calvinor.android.features.authentication

import android.app.Activity
import auth.SignInCallback
import auth.SignOutCallback
import errors.ErrorMessage
import errors.toDisplayMessage

/**
 * Microsoft sign-in for the sign-in screens: runs the sign-in manager and tells the screen's
 * callbacks how it went.
 */
class MicrosoftClientUseCase(
    private val context: android.content.Context,
    private val microsoftSignInManager: MicrosoftSignInManager,
) {

    private var busy = false

    fun isSignedIn(): Boolean = microsoftSignInManager.isSignedIn()

    fun isBusy(): Boolean = busy

    /** Signs the account on this device in again without asking. */
    fun loadAccount(callback: SignInCallback) {
        // Silent outcomes map as follows: success goes to onTap with the token, cancel to
        // onMicrosoftError, and error to onAccountChanged with the error.
        busy = true
        microsoftSignInManager.signInSilently(object : signin.SignInCallback {
            override fun onSuccess(token: String, loginHint: String?) {
                busy = false
                callback.onTap(token)
            }

            override fun onCancel() {
                busy = false
                callback.onMicrosoftError()
            }

            override fun onError(errorMessage: ErrorMessage) {
                busy = false
                callback.onAccountChanged(errorMessage)
            }
        })
    }

    fun signIn(activity: Activity, callback: SignInCallback, loginHint: String?) {
        busy = true
        microsoftSignInManager.signInInteractive(activity, object : signin.SignInCallback {
            // The hint passed on is the one the manager returns. It shadows the loginHint argument
            // given to signIn.
            override fun onSuccess(token: String, loginHint: String?) {
                busy = false
                callback.signInWithIdToken(token, loginHint)
            }

            override fun onCancel() {
                busy = false
                callback.onCancelled()
            }

            override fun onError(errorMessage: ErrorMessage) {
                busy = false
                callback.onErrorMessage(errorMessage)
            }
        }, loginHint)
    }

    /**
     * Success reports a null message, and an error is turned into display text using the stored
     * context.
     */
    fun signOut(callback: SignOutCallback) {
        microsoftSignInManager.signOut(object : signin.SignOutCallback {
            override fun onSuccess() = callback.onMessage(null)

            override fun onError(errorMessage: ErrorMessage) =
                callback.onMessage(errorMessage.toDisplayMessage(context))
        })
    }
}
