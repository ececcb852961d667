package com.calvinor.android.http.model;

/**
 * A post the backend sent: its community (parentContent), author, text, likes, comment count and
 * publication date.
 */
public final class ApiPost {
    private String uid;
    private String parentContent;
    private ApiUser author;
    private String content;
    private int likes;
    private boolean liked;
    private int comments;
    private String publicationDate;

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

    public int getComments() {
        return comments;
    }

    /** When the post was published, in ISO-8601. */
    public String getPublicationDate() {
        return publicationDate;
    }
}
