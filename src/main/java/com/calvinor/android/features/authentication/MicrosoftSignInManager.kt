/*
 * Coordinates Microsoft account sign-in and sign-out with device-management enrollment, turning
 * provider results into calls on SignInCallback and SignOutCallback. Silent and interactive
 * sign-in both fetch an authentication result from the AuthProvider, then hand it to handleResult,
 * which enrolls the account through EnrollmentCallbacks and reports through AuthResultCallback
 * once enrollment finishes. An app-protection-policy error during interactive sign-in is passed to
 * the enrollment side, whose ProtectionPolicyCallback fetches a token for the reported account and
 * authority after remediation. Provider calls run in coroutines on one main-dispatcher scope,
 * which the two nested listener classes reach through outer.
 */
package com.calvinor.android.features.authentication

import android.app.Activity
import com.calvinor.android.features.authentication.AuthProvider.AccountResult
import com.calvinor.android.features.authentication.AuthProvider.AcquireTokenResult
import com.calvinor.android.features.authentication.AuthProvider.SignInResult
import com.calvinor.android.features.authentication.AuthProvider.SignOutResult
import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.exception.MsalIntuneAppProtectionPolicyRequiredException
import enrollment.EnrollmentCallbacks
import enrollment.EnrollmentCallbacks.EnrollmentListener
import enrollment.EnrollmentCallbacks.EnrollmentResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.core.DispatcherProvider
import errors.ErrorMessage
import signin.SignInCallback
import signin.SignOutCallback
import resources.R

class MicrosoftSignInManager(
    private val dispatcherProvider: DispatcherProvider,
    private val microsoftSignInDataSource: AuthProvider,
    private val intuneManager: EnrollmentCallbacks
) {

    /**
     * Shared by the nested listeners through outer; code inside each launch block, including the
     * callback calls, runs on the main dispatcher.
     */
    private val scope = CoroutineScope(dispatcherProvider.mainDispatcher)

    fun isIntuneEnabled(): Boolean = intuneManager.isAvailable()

    fun isSignedIn(): Boolean = microsoftSignInDataSource.isSharedDevice()

    fun signInSilently(callback: SignInCallback) {
        scope.launch {
            // Changed and loaded accounts are treated alike: either way a token is fetched
            // silently against that account's own authority.
            val result = when (val accountResult = microsoftSignInDataSource.getCurrentAccount()) {
                is AccountResult.AccountChanged -> {
                    val account = accountResult.newAccount
                    microsoftSignInDataSource.acquireTokenSilent(account, account.authority)
                }

                is AccountResult.AccountLoaded -> {
                    val account = accountResult.activeAccount
                    microsoftSignInDataSource.acquireTokenSilent(account, account.authority)
                }

                // Having no cached account is reported as a cancellation, not an error;
                // return@launch skips the token step below.
                AccountResult.NoAccount -> return@launch callback.onCancel()
                is AccountResult.Error -> return@launch callback.onError(accountResult.errorMessage)
                // A null provider result, here and in the token step below, maps to the generic
                // sign_in_error string resource.
                null -> return@launch callback.onError(ErrorMessage.fromResource(R.string.sign_in_error))
            }

            when (result) {
                is AuthProvider.AcquireTokenResult.Error -> {
                    callback.onError(errorMessage = result.errorMessage)
                }

                is AuthProvider.AcquireTokenResult.Success -> {
                    // The silent path has no login hint, so enrollment success reports a null
                    // hint.
                    handleResult(
                        result = result.authenticationResult,
                        callback = callback,
                        loginHint = null
                    )
                }

                null -> callback.onError(ErrorMessage.fromResource(R.string.sign_in_error))
            }
        }
    }

    fun signInInteractive(activity: Activity, callback: SignInCallback, loginHint: String?) {
        scope.launch {
            // The login hint goes to the provider and is carried through to the success callback.
            when (val result = microsoftSignInDataSource.signIn(activity, loginHint)) {
                SignInResult.Cancel -> callback.onCancel()
                null -> callback.onError(ErrorMessage.fromResource(R.string.sign_in_error))
                is SignInResult.Error -> callback.onError(result.errorMessage)
                is SignInResult.MSError -> {
                    val exception = result.exception
                    // Only the Intune policy exception is offered to the enrollment side; when
                    // handleComplianceError returns true, the listener owns the outcome and this
                    // coroutine stops here. Any other MSError, or a policy error the enrollment
                    // side declines, falls through to the silent attempt below.
                    if (exception is MsalIntuneAppProtectionPolicyRequiredException &&
                        intuneManager.handleComplianceError(
                            exception = exception,
                            callback = ProtectionPolicyCallback(
                                outer = this@MicrosoftSignInManager,
                                loginHint = loginHint,
                                accountUserId = exception.accountUserId,
                                authorityUrl = exception.authorityUrl,
                                callback = callback
                            )
                        )
                    ) {
                        return@launch
                    }

                    // Compliance error not handled by Intune: retry with the cached account
                    signInSilently(callback)
                }

                is SignInResult.Success -> {
                    handleResult(
                        result = result.authenticationResult,
                        callback = callback,
                        loginHint = loginHint
                    )
                }
            }
        }
    }

    /**
     * The callback is optional; with null, the result is dropped.
     */
    fun signOut(callback: SignOutCallback?) {
        scope.launch {
            when (val result = microsoftSignInDataSource.signOut()) {
                is SignOutResult.Error -> callback?.onError(result.errorMessage)
                null -> callback?.onError(ErrorMessage.fromResource(R.string.sign_in_error))
                is SignOutResult.Success -> {
                    // Runs only after the provider reports success, removing the signed-out
                    // account from enrollment by username before the caller hears of success.
                    intuneManager.unregisterAccount(username = result.signedOutAccount.username)
                    callback?.onSuccess()
                }
            }
        }
    }

    /**
     * Translates an enrollment failure into the caller's terms: Cancelled becomes onCancel, and
     * EnrollmentFailed becomes onError with the failure's own message text.
     */
    private fun handleStatus(
        status: EnrollmentResult,
        callback: SignInCallback,
    ) {
        when (status) {
            is EnrollmentResult.Cancelled -> callback.onCancel()
            is EnrollmentResult.EnrollmentFailed -> callback.onError(
                ErrorMessage.fromText(status.message)
            )
        }
    }

    private fun handleResult(
        result: IAuthenticationResult,
        callback: SignInCallback,
        loginHint: String?
    ) {
        // Both sign-in paths enroll on a successful token result, so their success reaches the
        // caller only from AuthResultCallback.onSuccess, after enrollment.
        intuneManager.enrollAccount(
            authResult = result,
            callback = AuthResultCallback(
                outer = this,
                result = result,
                callback = callback,
                loginHint = loginHint
            )
        )
    }

    /**
     * Listener used after a compliance error: the exception's account id and authority are
     * captured so a token can be fetched once the policy is satisfied.
     */
    private class ProtectionPolicyCallback(
        private val outer: MicrosoftSignInManager,
        private val callback: SignInCallback,
        private val accountUserId: String?,
        private val authorityUrl: String,
        private val loginHint: String?
    ) : EnrollmentListener {

        override fun onSuccess() {
            outer.scope.launch {
                // accountUserId is nullable but asserted with !!, so a null id throws inside this
                // coroutine.
                when (val acquireTokenResult = outer.microsoftSignInDataSource.acquireTokenForAccountId(
                    accountId = accountUserId!!,
                    authority = authorityUrl
                )) {
                    is AcquireTokenResult.Error -> {
                        callback.onError(errorMessage = acquireTokenResult.errorMessage)
                    }

                    is AcquireTokenResult.Success -> {
                        // Unlike AuthResultCallback, this path reports the access token rather
                        // than the account's ID token.
                        callback.onSuccess(
                            token = acquireTokenResult.authenticationResult.accessToken,
                            loginHint = loginHint
                        )
                    }

                    null -> callback.onError(ErrorMessage.fromResource(R.string.sign_in_error))
                }
            }
        }

        override fun onFailure(status: EnrollmentResult) {
            outer.handleStatus(status, callback)
        }
    }

    /**
     * Listener for enrollment after a successful token result; it holds that result until
     * enrollment completes.
     */
    private class AuthResultCallback(
        private val outer: MicrosoftSignInManager,
        private val result: IAuthenticationResult,
        private val callback: SignInCallback,
        private val loginHint: String?
    ) : EnrollmentListener {

        override fun onSuccess() {
            // The callback receives the account's ID token; when idToken is null, onSuccess is not
            // called here.
            result.account.idToken?.let { idToken ->
                callback.onSuccess(
                    token = idToken,
                    loginHint = loginHint
                )
            }
        }

        override fun onFailure(status: EnrollmentResult) =
            outer.handleStatus(status, callback)
    }
}
