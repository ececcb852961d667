package com.calvinor.android.http.model.request;

/**
 * Exchanges a sign-in session (the value of its session cookie) for an access token.
 */
public final class TokenGetRequest {
    private String session;

    public TokenGetRequest(final String session) {
        this.session = session;
    }

    public String getSession() {
        return session;
    }
}
