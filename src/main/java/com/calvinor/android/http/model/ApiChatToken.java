package com.calvinor.android.http.model;

/**
 * A backend model that no code of the app reads or fills yet.
 */
/** The token a user connects to the chat service with. */
public final class ApiChatToken {
    private String token;

    public String getToken() {
        return token;
    }
}
