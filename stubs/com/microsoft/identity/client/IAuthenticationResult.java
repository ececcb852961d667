// Stand-in for the Microsoft Authentication Library (MSAL), which is not served here (see README, "Stand-ins").
package com.microsoft.identity.client;

/** What a sign-in or token request returns: the account, its access token and its tenant. */
public interface IAuthenticationResult {
    String getAccessToken();

    IAccount getAccount();

    String getTenantId();
}
