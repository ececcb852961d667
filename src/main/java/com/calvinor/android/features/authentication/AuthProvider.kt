package com.calvinor.android.features.authentication

import android.app.Activity
import com.microsoft.identity.client.IAccount
import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.exception.MsalException
import errors.ErrorMessage

/**
 * Authentication operations against one identity provider. Most suspend methods return a nullable
 * result; each method's doc says what null means.
 */
interface AuthProvider {

    sealed class AccountResult {
        data class AccountLoaded(val activeAccount: IAccount) : AccountResult()
        data class Error(val errorMessage: ErrorMessage) : AccountResult()
        /**
         * Reported when the provider sees the signed-in account change. oldAccount is null when no
         * account was signed in before.
         */
        data class AccountChanged(val oldAccount: IAccount?, val newAccount: IAccount) : AccountResult()
        /**
         * No account is signed in. This differs from Error, which means the lookup itself failed.
         */
        data object NoAccount : AccountResult()
    }

    sealed class SignInResult {
        /**
         * The user left the interactive flow. No error is attached.
         */
        data object Cancel : SignInResult()

        data class Error(val errorMessage: ErrorMessage) : SignInResult()
        data class Success(val authenticationResult: IAuthenticationResult) : SignInResult()
        /**
         * Carries the raw MsalException instead of an ErrorMessage, so callers can branch on the
         * exception type.
         */
        data class MSError(val exception: MsalException) : SignInResult()
    }

    /**
     * Has no Cancel case because silent acquisition shows no UI the user could dismiss.
     */
    sealed class AcquireTokenResult {
        data class Error(val errorMessage: ErrorMessage) : AcquireTokenResult()
        data class Success(val authenticationResult: IAuthenticationResult) : AcquireTokenResult()
    }

    sealed class SignOutResult {
        data class Error(val errorMessage: ErrorMessage) : SignOutResult()
        /**
         * signedOutAccount is the account read just before sign-out, so callers still know who was
         * logged off.
         */
        data class Success(val signedOutAccount: IAccount) : SignOutResult()
    }

    /**
     * Is the application run on a shared device.
     *
     * @return true if the application uses a shared device, false if not.
     */
    fun isSharedDevice(): Boolean

    /**
     * Get the current [IAccount].
     *
     * @return an [AccountResult] holding the current logged on account, [AccountResult.NoAccount] if no account
     * is connected, or an [ErrorMessage] on failure.
     */
    suspend fun getCurrentAccount(): AccountResult?

    /**
     * Acquire a token for a specific account without trying to sign out/in if token needs to be refreshed.
     *
     * @param account the user account.
     * @param authority The authority to use for this sign-in request
     * @return an [IAuthenticationResult] holding access token on success, or an [ErrorMessage] on failure.
     * Or null if authentication cannot be performed.
     */
    suspend fun acquireTokenSilent(account: IAccount, authority: String): AcquireTokenResult?

    /**
     * Sign in and acquire token with the given scopes.
     *
     * @param activity The activity to perform the sign-in request
     * @param loginHint The account to sign in, or null to let the person pick one
     * @return an [IAuthenticationResult] holding access token on success, or an [ErrorMessage] on failure.
     */
    suspend fun signIn(activity: Activity, loginHint: String?): SignInResult?

    /**
     * Acquire a token silently for a specific account.
     *
     * @param accountId the user account.
     * @param authority The authority to use for this sign-in request
     * @return an [IAuthenticationResult] holding access token on success, or an [ErrorMessage] on failure.
     * Or null if authentication cannot be performed.
     */
    suspend fun acquireTokenForAccountId(accountId: String, authority: String): AcquireTokenResult?

    /**
     * Sign out a user.
     *
     * @return the user logged off
     */
    suspend fun signOut(): SignOutResult?
}
