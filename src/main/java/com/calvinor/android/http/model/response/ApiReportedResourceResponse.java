package com.calvinor.android.http.model.response;

/**
 * A report made about a resource of the organization: what was reported (its type, such as POST,
 * id and text), why, and who reported it.
 */
public final class ApiReportedResourceResponse {
    private String resourceType;
    private String resourceId;
    private String resourceText;
    private String reason;
    private String reporterName;

    public String getResourceType() {
        return resourceType;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getResourceText() {
        return resourceText;
    }

    public String getReason() {
        return reason;
    }

    public String getReporterName() {
        return reporterName;
    }
}
