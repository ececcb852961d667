// Stand-in for Google Sign-In (play-services-auth), which is not served here (see README, "Stand-ins").
package com.google.android.gms.auth.api.signin;

/** A signed-in Google account. */
public final class GoogleSignInAccount {
    private final String idToken;
    private final String email;

    GoogleSignInAccount(String idToken, String email) {
        this.idToken = idToken;
        this.email = email;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getEmail() {
        return email;
    }
}
