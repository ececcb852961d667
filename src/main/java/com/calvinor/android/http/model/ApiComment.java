package com.calvinor.android.http.model;

import java.util.List;

/**
 * A comment the backend sent: its post (parentContent), author, text, likes and links; or one the
 * comment store reads back.
 */
public final class ApiComment {
    private String uid;
    private String parentContent;
    private ApiUser author;
    private String content;
    private int likes;
    private boolean liked;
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
}
