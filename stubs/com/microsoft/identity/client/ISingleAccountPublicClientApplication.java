// Stand-in for the Microsoft Authentication Library (MSAL), which is not served here (see README, "Stand-ins").
package com.microsoft.identity.client;

import com.microsoft.identity.client.exception.MsalException;

/** Keeps at most one signed-in account. */
public interface ISingleAccountPublicClientApplication extends IPublicClientApplication {
    interface CurrentAccountCallback {
        void onAccountLoaded(IAccount activeAccount);

        void onAccountChanged(IAccount priorAccount, IAccount currentAccount);

        void onError(MsalException exception);
    }

    ICurrentAccountResult getCurrentAccount();

    /** Answers the callback on the main thread. */
    void getCurrentAccountAsync(CurrentAccountCallback callback);

    /** Answers the parameters' callback on the main thread. */
    void signIn(SignInParameters parameters);

    void signOut();
}
