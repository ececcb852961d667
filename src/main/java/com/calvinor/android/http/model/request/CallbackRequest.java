package com.calvinor.android.http.model.request;

/**
 * Reports to an absolute callback url, with the raw access token, that the call callId is done.
 */
public final class CallbackRequest {
    private String url;
    private String token;
    private String callId;

    public CallbackRequest(final String url, final String token, final String callId) {
        this.url = url;
        this.token = token;
        this.callId = callId;
    }

    public String getUrl() {
        return url;
    }

    public String getToken() {
        return token;
    }

    public String getCallId() {
        return callId;
    }
}
