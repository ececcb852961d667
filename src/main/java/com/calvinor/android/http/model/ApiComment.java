package com.calvinor.android.http.model;

import java.util.List;

/**
 * A comment the backend sent: its post (parentContent), the comment it answers (parent), author,
 * text and likes, the addresses of its pictures, whether the post's author marked it relevant,
 * whether it shows (visibility) and its links; or one the comment store reads back.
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
    private List<ApiLink> links;

    public ApiComment() {
    }

    public ApiComment(String uid, String parentContent, ApiUser author, String content, int likes, boolean liked) {
        this.uid = uid;
        this.parentContent = parentContent;
        this.author = author;
        this.content = content;
        this.likes = likes;
        this.liked = liked;
    }

    public List<ApiLink> getLinks() {
        return links;
    }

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
