/*
 * Implements AuthProvider on top of the MSAL single-account application obtained from MsalClient,
 * turning MSAL's callback APIs into suspending calls. Each operation fetches the application anew
 * and wraps the MSAL call in suspendCancellableCoroutine. It then hands the continuation to one of
 * the nested callback classes, which maps the MSAL outcome onto the matching sealed result type.
 * Callbacks and fallback branches resume only while the continuation is still active, so the first
 * outcome wins and later calls are dropped. acquireTokenForAccountId chains getAccountById into
 * acquireTokenSilent, while signOut calls MSAL synchronously and catches its failures.
 */
package com.calvinor.android.features.authentication

import app.account.MsalClient
import android.app.Activity
import androidx.annotation.VisibleForTesting
import com.microsoft.identity.client.AcquireTokenSilentParameters
import com.microsoft.identity.client.AuthenticationCallback
import com.microsoft.identity.client.IAccount
import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.ISingleAccountPublicClientApplication
import com.microsoft.identity.client.SignInParameters
import com.microsoft.identity.client.SilentAuthenticationCallback
import com.microsoft.identity.client.exception.MsalException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.Logger
import errors.ErrorMessage
import monitoring.Category
import monitoring.ErrorReporting
import monitoring.ExceptionEvent
import monitoring.Severity
import reporting.report
import reporting.reportMessage
import resources.R
import kotlin.coroutines.resume

class MsalAuthProvider(
    private val microsoftApplicationProvider: MsalClient
) : AuthProvider {

    /**
     * The single .default scope requests the Microsoft Graph permissions configured for the app;
     * it is sent with both sign-in and silent token requests.
     */
    private val scopes = arrayOf("https://graph.microsoft.com/.default")

    private val pendingClient = microsoftApplicationProvider.getScope()

    override fun isSharedDevice(): Boolean {
        // Falls back to false when the client has no application yet, so an unready client is
        // treated as a non-shared device.
        return microsoftApplicationProvider.getApplication()?.isSharedDevice ?: false
    }

    /**
     * Suspends until CurrentAccountListener resumes it; when sign-in is disabled or no application
     * exists, it resumes at once with an error instead.
     */
    override suspend fun getCurrentAccount() = suspendCancellableCoroutine<AuthProvider.AccountResult?> { continuation ->
        val app = microsoftApplicationProvider.getApplication()

        when {
            isSignInEnabled() && app != null -> {
                app.getCurrentAccountAsync(
                    CurrentAccountListener(
                        continuation
                    )
                )
            }
            // Guarded by isActive because a cancelled caller should get nothing, and resuming a
            // continuation twice throws.
            continuation.isActive -> {
                continuation.resume(
                    AuthProvider.AccountResult.Error(
                        ErrorMessage.ofText("Microsoft not ready")
                    )
                )
            }
        }
    }

    override suspend fun signIn(activity: Activity, loginHint: String?) = suspendCancellableCoroutine<AuthProvider.SignInResult?> { continuation ->
        val app = microsoftApplicationProvider.getApplication()

        // Branch order matters: a null application yields "Microsoft not ready", while an existing
        // application with sign-in disabled yields the sign_in_unavailable resource text; a real
        // attempt is answered later through SignInCallback.
        when {
            isSignInEnabled() && app != null -> {
                app.signIn(
                    SignInParameters.builder()
                        .withActivity(activity)
                        .withLoginHint(loginHint)
                        .withScopes(scopes.toList())
                        .withCallback(SignInCallback(continuation))
                        .build()
                )
            }

            app == null -> {
                if (continuation.isActive) {
                    continuation.resume(
                        AuthProvider.SignInResult.Error(
                            ErrorMessage.ofText("Microsoft not ready")
                        )
                    )
                }
            }

            continuation.isActive -> continuation.resume(
                AuthProvider.SignInResult.Error(
                    ErrorMessage.ofResource(R.string.sign_in_unavailable)
                )
            )
        }
    }

    /**
     * Returns true here, so sign-in is gated only by whether an application exists; the annotation
     * marks it as widened for tests.
     */
    @VisibleForTesting
    fun isSignInEnabled(): Boolean = true

    /**
     * Returns null, not an error result, when there is no application or the signed-in account's
     * id differs from accountId; only a match reaches acquireTokenSilent.
     */
    override suspend fun acquireTokenForAccountId(accountId: String, authority: String) =
        microsoftApplicationProvider.getApplication()?.let { application ->
            getAccountById(application, accountId)?.let { account ->
                acquireTokenSilent(account, authority)
            }
        }

    /**
     * Null when no application exists; otherwise suspends until AcquireTokenCallback delivers
     * Success or Error for the given authority and the fixed scopes.
     */
    override suspend fun acquireTokenSilent(account: IAccount, authority: String) =
        microsoftApplicationProvider.getApplication()?.let { application ->
            suspendCancellableCoroutine<AuthProvider.AcquireTokenResult?> { continuation ->
                application.acquireTokenSilentAsync(AcquireTokenSilentParameters.Builder()
                    .forAccount(account)
                    .fromAuthority(authority)
                    .withScopes(scopes.toList())
                    .withCallback(
                        AcquireTokenCallback(
                            continuation
                        )
                    )
                    .build()
                )
            }
        }

    /**
     * Unlike the other operations, this calls MSAL synchronously inside the coroutine block and
     * resumes before returning, with no callback involved.
     */
    override suspend fun signOut() = suspendCancellableCoroutine<AuthProvider.SignOutResult> { continuation ->
        val app = microsoftApplicationProvider.getApplication()

        try {
            val currentAccount = app?.getCurrentAccount()
            // The account is read before signOut so that the result can report who was signed out.
            val signedOutAccount = currentAccount?.getCurrentAccount()

            app?.signOut()

            // A null account covers both a missing application and no signed-in user; the error
            // text tells them apart, e.g. a null app gives "Microsoft not ready".
            if (signedOutAccount != null && continuation.isActive) {
                continuation.resume(
                    AuthProvider.SignOutResult.Success(
                        signedOutAccount
                    )
                )
            } else if (continuation.isActive) {
                continuation.resume(
                    AuthProvider.SignOutResult.Error(
                        ErrorMessage.ofText(if (app == null) "Microsoft not ready" else "No account signed in")
                    )
                )
            }
        } catch (e: Exception) {
            // Any exception from reading the account or signing out is reported, logged at info
            // level and sent as a message, then returned as an Error with its message or empty
            // text.
            val exception = ExceptionEvent(
                "MSAL Sign-out",
                Severity.ERROR,
                Category.LOGIN,
                metadata = mapOf("error" to e)
            )
            ErrorReporting.getInstance()?.report(exception)
            Logger.info(exception.toString())

            reportMessage("Can't sign out from Microsoft: ${e.message}")

            if (continuation.isActive) {
                continuation.resume(
                    AuthProvider.SignOutResult.Error(
                        ErrorMessage.ofText(e.message ?: "")
                    )
                )
            }
        }
    }

    /**
     * The single-account client has at most one current account, so the lookup is a comparison:
     * with current id "a", accountId "a" returns that account and "b" returns null.
     */
    private fun getAccountById(
        application: ISingleAccountPublicClientApplication,
        accountId: String
    ): IAccount? {
        val currentAccount = application.getCurrentAccount()?.currentAccount
        return currentAccount
            ?.takeIf { it.id == accountId }
    }

    /**
     * Maps the account callbacks to AccountResult; each handler checks isActive, so only the first
     * of onAccountLoaded, onAccountChanged or onError reaches the caller.
     */
    class CurrentAccountListener(
        private val continuation: CancellableContinuation<AuthProvider.AccountResult?>
    ) : ISingleAccountPublicClientApplication.CurrentAccountCallback {

        override fun onAccountLoaded(activeAccount: IAccount?) {
            if (continuation.isActive) {
                when {
                    activeAccount != null -> continuation.resume(
                        AuthProvider.AccountResult.AccountLoaded(
                            activeAccount
                        )
                    )
                    else -> continuation.resume(AuthProvider.AccountResult.NoAccount)
                }
            }
        }

        override fun onAccountChanged(priorAccount: IAccount?, currentAccount: IAccount?) {
            if (continuation.isActive) {
                when {
                    // A change to no account is reported as NoAccount rather than AccountChanged,
                    // so newAccount there is never null; the prior account may still be null.
                    currentAccount == null -> continuation.resume(AuthProvider.AccountResult.NoAccount)
                    else -> continuation.resume(
                        AuthProvider.AccountResult.AccountChanged(
                            priorAccount,
                            currentAccount
                        )
                    )
                }
            }
        }

        override fun onError(exception: MsalException) {
            if (continuation.isActive) {
                continuation.resume(
                    AuthProvider.AccountResult.Error(
                        ErrorMessage.ofText(exception.message ?: "")
                    )
                )
            }
        }
    }

    /**
     * Resumes with Success, Cancel or MSError; errors keep the raw MsalException rather than a
     * text message, so callers can inspect it.
     */
    class SignInCallback(
        private val continuation: CancellableContinuation<AuthProvider.SignInResult?>
    ) : AuthenticationCallback {

        override fun onSuccess(authenticationResult: IAuthenticationResult) {
            if (continuation.isActive) {
                continuation.resume(
                    AuthProvider.SignInResult.Success(
                        authenticationResult
                    )
                )
            }
        }

        override fun onCancel() {
            if (continuation.isActive) {
                continuation.resume(AuthProvider.SignInResult.Cancel)
            }
        }

        override fun onError(exception: MsalException) {
            // Reporting and logging happen even when the caller was cancelled, since they come
            // before the isActive check.
            exception.report()
            Logger.error(exception, "AuthenticationCallback.onError")

            if (continuation.isActive) {
                continuation.resume(
                    AuthProvider.SignInResult.MSError(
                        exception
                    )
                )
            }
        }
    }

    /**
     * Silent token errors are flattened to the exception message, or empty text when it is null,
     * so callers only see text.
     */
    class AcquireTokenCallback(
        private val continuation: CancellableContinuation<AuthProvider.AcquireTokenResult?>
    ) : SilentAuthenticationCallback {

        override fun onSuccess(authenticationResult: IAuthenticationResult) {
            if (continuation.isActive) {
                continuation.resume(
                    AuthProvider.AcquireTokenResult.Success(
                        authenticationResult
                    )
                )
            }
        }

        override fun onError(exception: MsalException) {
            if (continuation.isActive) {
                continuation.resume(
                    AuthProvider.AcquireTokenResult.Error(
                        ErrorMessage.ofText(exception.message ?: "")
                    )
                )
            }
        }
    }
}
