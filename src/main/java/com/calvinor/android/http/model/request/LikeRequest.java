package com.calvinor.android.http.model.request;

/** Likes or unlikes one content page, by its id. */
public final class LikeRequest {
    private final String uid;

    public LikeRequest(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
