package com.calvinor.android.http.model.request;

/**
 * The body of a report: what is reported (its type, such as USER, and id) and why.
 */
public final class ReportResourceRequest {
    public final String resourceType;
    public final String resourceId;
    public final String reason;

    public ReportResourceRequest(String resourceType, String resourceId, String reason) {
        this.resourceType = resourceType;
        this.resourceId = resourceId;
        this.reason = reason;
    }
}
