package com.calvinor.android.http.model.request;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * A community post to save: its uid when it is edited (null for a new one), the community it is in
 * (parentContent), its type, title and text in its language, its tags and status, the ids of the
 * people it mentions, its event dates (milliseconds since the epoch), its link, the ids of the
 * uploaded media of its images and files, and its uploaded video's media id and title.
 */
public final class PostSaveRequest {
    @Nullable
    private final String uid;
    private final String parentContent;
    private final String type;
    @Nullable
    private final String title;
    private final String content;
    private final String language;
    private final List<String> tags;
    @Nullable
    private final String status;
    private final List<String> mentions;
    @Nullable
    private final Long eventStartDate;
    @Nullable
    private final Long eventEndDate;
    @Nullable
    private final String link;
    private final List<String> images;
    private final List<String> files;
    @Nullable
    private final String video;
    @Nullable
    private final String videoTitle;

    public PostSaveRequest(@Nullable final String uid, final String parentContent, final String type,
                           @Nullable final String title, final String content, final String language,
                           final List<String> tags, @Nullable final String status, final List<String> mentions,
                           @Nullable final Long eventStartDate, @Nullable final Long eventEndDate,
                           @Nullable final String link, final List<String> images, final List<String> files,
                           @Nullable final String video, @Nullable final String videoTitle) {
        this.uid = uid;
        this.parentContent = parentContent;
        this.type = type;
        this.title = title;
        this.content = content;
        this.language = language;
        this.tags = tags;
        this.status = status;
        this.mentions = mentions;
        this.eventStartDate = eventStartDate;
        this.eventEndDate = eventEndDate;
        this.link = link;
        this.images = images;
        this.files = files;
        this.video = video;
        this.videoTitle = videoTitle;
    }
}
