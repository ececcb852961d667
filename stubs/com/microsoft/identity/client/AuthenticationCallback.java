// Stand-in for the Microsoft Authentication Library (MSAL), which is not served here (see README, "Stand-ins").
package com.microsoft.identity.client;

/** A silent callback that also hears when the user leaves the interactive flow. */
public interface AuthenticationCallback extends SilentAuthenticationCallback {
    void onCancel();
}
