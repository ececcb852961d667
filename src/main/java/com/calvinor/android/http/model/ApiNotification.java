package com.calvinor.android.http.model;

/**
 * A notification the backend sent: its type (such as POST_NEW or POST_COMMENT_NEW), the entity it
 * is about and the one that entity is on (a comment's post), its title and text in markdown, its
 * date (ISO 8601), whether it was read, and the picture of the person it comes from.
 */
public final class ApiNotification {
    private String id;
    private String type;
    private String entityId;
    private String parentId;
    private String title;
    private String text;
    private String date;
    private boolean read;
    private String avatarUrl;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getEntityId() {
        return entityId;
    }

    public String getParentId() {
        return parentId;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getDate() {
        return date;
    }

    public boolean getRead() {
        return read;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
