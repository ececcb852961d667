package com.calvinor.android.http.model;

/**
 * A comment the backend sent: its post (parentContent), the comment it answers (parent), author,
 * text and likes, the addresses of its pictures, whether the post's author marked it relevant, and
 * whether it shows (visibility).
 */
public final class ApiComment {
    private String uid;
    private String parentContent;
    private ApiUser author;
    private String content;
    private int likes;
    private boolean liked;
    private String parent;
    private boolean relevant;
    private visibility.CommentVisibility visibility;
    private java.util.List<String> images;

    public String getUid() {
        return uid;
    }

    public String getParentContent() {
        return parentContent;
    }

    public ApiUser getAuthor() {
        return author;
    }

    public String getContent() {
        return content;
    }

    public int getLikes() {
        return likes;
    }

    public boolean getLiked() {
        return liked;
    }

    public String getParent() {
        return parent;
    }

    public boolean isRelevant() {
        return relevant;
    }

    public java.util.List<String> getImages() {
        return images;
    }

    public visibility.CommentVisibility getVisibility() {
        return visibility;
    }
}
