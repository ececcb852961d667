// Stand-in for the Microsoft Authentication Library (MSAL), which is not served here (see README, "Stand-ins").
package com.microsoft.identity.client;

import com.microsoft.identity.client.exception.MsalException;

public interface IPublicClientApplication {
    /** Told once the single-account application is ready, on the main thread. */
    interface ISingleAccountApplicationCreatedListener {
        void onCreated(ISingleAccountPublicClientApplication application);

        void onError(MsalException exception);
    }

    boolean isSharedDevice();

    /** Answers the parameters' callback on the main thread. */
    void acquireTokenSilentAsync(AcquireTokenSilentParameters parameters);

    /** Throws when the parameters' account is not signed in. */
    IAuthenticationResult acquireTokenSilent(AcquireTokenSilentParameters parameters) throws MsalException;
}
