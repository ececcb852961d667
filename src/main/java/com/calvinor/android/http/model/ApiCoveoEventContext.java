package com.calvinor.android.http.model;

/**
 * Who a search analytics event comes from: the app's user agent and the hash of the person's
 * e-mail address.
 */
public final class ApiCoveoEventContext {
    private final String userAgent;
    private final String emailHash;

    public ApiCoveoEventContext(String userAgent, String emailHash) {
        this.userAgent = userAgent;
        this.emailHash = emailHash;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getEmailHash() {
        return emailHash;
    }
}
