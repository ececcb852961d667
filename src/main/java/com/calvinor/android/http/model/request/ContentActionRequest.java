package com.calvinor.android.http.model.request;

/** Changes to the app's database that follow an action on one content page. */
public final class ContentActionRequest {
    private final String contentId;

    public ContentActionRequest(String contentId) {
        this.contentId = contentId;
    }

    public String getContentId() {
        return contentId;
    }
}
