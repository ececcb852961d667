package com.calvinor.android.http.model.request;

/**
 * Asks the backend for an uploaded media, by the path naming it.
 */
public final class MediaGetRequest {
    private final String mediaId;

    public MediaGetRequest(final String mediaId) {
        this.mediaId = mediaId;
    }

    public String getMediaId() {
        return mediaId;
    }
}
