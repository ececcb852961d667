/*
 * Holds the one video passed to the constructor; getVideo returns that same reference, and no
 * setter can replace it afterwards.
 */
package com.calvinor.android.http.model.response;

import com.calvinor.android.http.model.ApiPlayVideo;

/**
 * Wraps a video the backend sent.
 */
public final class PlayVideoResponse {
    private ApiPlayVideo video;

    public PlayVideoResponse(final ApiPlayVideo video) {
        this.video = video;
    }

    public ApiPlayVideo getVideo() {
        return video;
    }
}
