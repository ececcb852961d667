package com.calvinor.android.http.model;

import com.calvinor.android.features.video.data.model.DbPlayVideoThumbnail;

/**
 * A video the backend sent: its title and text, where its media streams from and the size of its
 * picture, how long it runs in seconds, when it was published and who published it, and its
 * thumbnail.
 */
public final class ApiPlayVideo {
    private String id;
    private String title;
    private String description;
    private String mediaUrl;
    private Integer width;
    private Integer height;
    private Long duration;
    private String publishedAt;
    private String authorId;
    private String authorName;
    private DbPlayVideoThumbnail thumbnail;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public Integer getWidth() {
        return width;
    }

    public Integer getHeight() {
        return height;
    }

    public Long getDuration() {
        return duration;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

    public String getAuthorId() {
        return authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public DbPlayVideoThumbnail getThumbnail() {
        return thumbnail;
    }
}
