/*
 * Holds a link's preview, and code builds or changes one through its Builder. builder() starts an
 * empty builder, and toBuilder() copies every field of an existing link into a new one. build()
 * returns a fresh copy of the builder's link, so setters called after build() change only what
 * later builds return, never a link already built. Fields are copied by reference, so a copy
 * shares its thumbnails list with the link it came from.
 */
package com.calvinor.android.http.model;

import java.util.List;

/**
 * A link's preview as the backend gives it (v1/misc/urlinfo, a post's or a comment's links): one
 * language's title, description and thumbnails, and, for a link to the app's own article, event
 * or video, its resource type and id (and an event's start and end).
 */
public final class ApiLink {

    /** What the link points at inside the app; null for any other web page. */
    public enum ApiResourceType {
        ARTICLE,
        EVENT,
        PLAY_VIDEO
    }

    private String url;
    private String title;
    private String description;
    private List<String> thumbnails;
    private Integer thumbnailIndex;
    private String lang;
    private ApiResourceType resourceType;
    private String resourceId;
    private String slug;
    private String attendanceStatus;
    private String parentId;
    /**
     * No Builder method sets the event's start or end, so a builder carries them only when it
     * comes from toBuilder().
     */
    private Long eventStartDate;
    private Long eventEndDate;

    public static Builder builder() {
        return new Builder();
    }

    public Builder toBuilder() {
        // Each field is copied one by one, and the copy and the original share the same thumbnails
        // list object. A field added to the class must be copied here too, or toBuilder() and
        // build() will silently drop it.
        Builder builder = new Builder();
        builder.link.url = url;
        builder.link.title = title;
        builder.link.description = description;
        builder.link.thumbnails = thumbnails;
        builder.link.thumbnailIndex = thumbnailIndex;
        builder.link.lang = lang;
        builder.link.resourceType = resourceType;
        builder.link.resourceId = resourceId;
        builder.link.slug = slug;
        builder.link.attendanceStatus = attendanceStatus;
        builder.link.parentId = parentId;
        builder.link.eventStartDate = eventStartDate;
        builder.link.eventEndDate = eventEndDate;
        return builder;
    }

    public String getUrl() { return url; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public List<String> getThumbnails() { return thumbnails; }
    public Integer getThumbnailIndex() { return thumbnailIndex; }
    public String getLang() { return lang; }
    public ApiResourceType getResourceType() { return resourceType; }
    public String getResourceId() { return resourceId; }
    public String getSlug() { return slug; }
    public String getAttendanceStatus() { return attendanceStatus; }
    public String getParentId() { return parentId; }
    /** An event's start and end (epoch milliseconds). */
    public Long getEventStartDate() { return eventStartDate; }
    public Long getEventEndDate() { return eventEndDate; }

    public static final class Builder {
        /**
         * Each setter writes straight into this instance and returns the builder, so calls can be
         * chained, as in builder().url(u).title(t).build().
         */
        private final ApiLink link = new ApiLink();

        public Builder url(String url) { link.url = url; return this; }
        public Builder title(String title) { link.title = title; return this; }
        public Builder description(String description) { link.description = description; return this; }
        public Builder thumbnails(List<String> thumbnails) { link.thumbnails = thumbnails; return this; }
        public Builder thumbnailIndex(Integer thumbnailIndex) { link.thumbnailIndex = thumbnailIndex; return this; }
        public Builder lang(String lang) { link.lang = lang; return this; }
        public Builder resourceType(ApiResourceType resourceType) { link.resourceType = resourceType; return this; }
        public Builder resourceId(String resourceId) { link.resourceId = resourceId; return this; }
        public Builder slug(String slug) { link.slug = slug; return this; }
        public Builder attendanceStatus(String attendanceStatus) { link.attendanceStatus = attendanceStatus; return this; }
        /**
         * Unlike the other setters, this one keeps the set prefix, and callers must use that name.
         */
        public Builder setParentId(String parentId) { link.parentId = parentId; return this; }

        public ApiLink build() {
            // The link goes through toBuilder() once more, so the link returned is a copy,
            // detached from this builder's own instance.
            return link.toBuilder().link;
        }
    }
}
