// Stand-in for the Microsoft Authentication Library (MSAL), which is not served here (see README, "Stand-ins").
package com.microsoft.identity.client;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.microsoft.identity.client.exception.MsalException;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

/**
 * Keeps the signed-in account in memory. No identity service is asked: signing in with a login
 * hint signs that account in, and each token is made here for the account. Callbacks run on the
 * main thread.
 */
final class SingleAccountPublicClientApplication implements ISingleAccountPublicClientApplication {
    /** The authority of a sign-in that names none. */
    static final String DEFAULT_AUTHORITY = "https://login.microsoftonline.com/common";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile IAccount currentAccount;

    @Override
    public boolean isSharedDevice() {
        return false;
    }

    @Override
    public ICurrentAccountResult getCurrentAccount() {
        IAccount account = currentAccount;
        return () -> account;
    }

    @Override
    public void getCurrentAccountAsync(CurrentAccountCallback callback) {
        IAccount account = currentAccount;
        mainHandler.post(() -> callback.onAccountLoaded(account));
    }

    /** With no login hint there is no account to sign in, and the callback hears a cancel. */
    @Override
    public void signIn(SignInParameters parameters) {
        AuthenticationCallback callback = parameters.getCallback();
        String loginHint = parameters.getLoginHint();
        if (loginHint == null || loginHint.isEmpty()) {
            mainHandler.post(callback::onCancel);
            return;
        }
        String authority = parameters.getAuthority() != null ? parameters.getAuthority() : DEFAULT_AUTHORITY;
        IAccount account = new Account(loginHint, authority);
        currentAccount = account;
        IAuthenticationResult result = resultFor(account);
        mainHandler.post(() -> callback.onSuccess(result));
    }

    @Override
    public void signOut() {
        currentAccount = null;
    }

    @Override
    public IAuthenticationResult acquireTokenSilent(AcquireTokenSilentParameters parameters) throws MsalException {
        IAccount account = currentAccount;
        IAccount requested = parameters.getAccount();
        if (account == null || requested == null || !account.getId().equals(requested.getId())) {
            throw new MsalException("The account is not signed in.");
        }
        return resultFor(account);
    }

    @Override
    public void acquireTokenSilentAsync(AcquireTokenSilentParameters parameters) {
        SilentAuthenticationCallback callback = parameters.getCallback();
        try {
            IAuthenticationResult result = acquireTokenSilent(parameters);
            mainHandler.post(() -> callback.onSuccess(result));
        } catch (MsalException e) {
            mainHandler.post(() -> callback.onError(e));
        }
    }

    /** A fresh access token for the account, in the tenant its authority names. */
    private static IAuthenticationResult resultFor(IAccount account) {
        String accessToken = "access." + account.getId() + "." + UUID.randomUUID();
        String tenantId = Uri.parse(account.getAuthority()).getLastPathSegment();
        return new IAuthenticationResult() {
            @Override
            public String getAccessToken() {
                return accessToken;
            }

            @Override
            public IAccount getAccount() {
                return account;
            }

            @Override
            public String getTenantId() {
                return tenantId;
            }
        };
    }

    /** The id is derived from the username, so the same username always gets the same id. */
    private static final class Account implements IAccount {
        private final String username;
        private final String id;
        private final String authority;

        Account(String username, String authority) {
            this.username = username;
            this.id = UUID.nameUUIDFromBytes(username.toLowerCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8)).toString();
            this.authority = authority;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getUsername() {
            return username;
        }

        @Override
        public String getAuthority() {
            return authority;
        }

        @Override
        public String getIdToken() {
            return "id." + id;
        }
    }
}
