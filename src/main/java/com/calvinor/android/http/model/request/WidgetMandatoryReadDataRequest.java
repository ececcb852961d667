package com.calvinor.android.http.model.request;

/** Asks whether the caller acknowledged the mandatory read of a content page of an organisation. */
public final class WidgetMandatoryReadDataRequest {
    private final String organizationId;
    private final String contentId;

    public WidgetMandatoryReadDataRequest(String organizationId, String contentId) {
        this.organizationId = organizationId;
        this.contentId = contentId;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public String getContentId() {
        return contentId;
    }
}
