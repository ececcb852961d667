package com.calvinor.android.http.model.response;

/**
 * Whether the caller acknowledged reading a content page, and when (ISO-8601), if so.
 */
public final class ApiWidgetMandatoryReadDataResponse {
    private boolean acknowledged;
    private String acknowledgedAt;

    public boolean getAcknowledged() {
        return acknowledged;
    }

    public String getAcknowledgedAt() {
        return acknowledgedAt;
    }
}
