package com.calvinor.android.http.model.response;

import com.calvinor.android.http.model.ApiVideoEmbed;

/**
 * Wraps the embedding of a video the backend sent.
 */
public final class VideoEmbedResponse {
    private ApiVideoEmbed videoEmbed;

    public VideoEmbedResponse(final ApiVideoEmbed videoEmbed) {
        this.videoEmbed = videoEmbed;
    }

    public ApiVideoEmbed getVideoEmbed() {
        return videoEmbed;
    }
}
