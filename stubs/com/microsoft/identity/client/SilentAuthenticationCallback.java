// Stand-in for the Microsoft Authentication Library (MSAL), which is not served here (see README, "Stand-ins").
package com.microsoft.identity.client;

import com.microsoft.identity.client.exception.MsalException;

public interface SilentAuthenticationCallback {
    void onSuccess(IAuthenticationResult authenticationResult);

    void onError(MsalException exception);
}
