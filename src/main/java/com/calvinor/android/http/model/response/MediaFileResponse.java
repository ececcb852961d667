/*
 * Holds the one media file passed to the constructor; getMediaFile returns that same reference,
 * and no setter can replace it afterwards.
 */
package com.calvinor.android.http.model.response;

import com.calvinor.android.http.model.ApiMediaFile;

/**
 * Wraps a media file the backend sent.
 */
public final class MediaFileResponse {
    private ApiMediaFile mediaFile;

    public MediaFileResponse(final ApiMediaFile mediaFile) {
        this.mediaFile = mediaFile;
    }

    public ApiMediaFile getMediaFile() {
        return mediaFile;
    }
}
