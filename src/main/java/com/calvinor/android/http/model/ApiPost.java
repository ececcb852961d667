package com.calvinor.android.http.model;

/**
 * A post the backend sent: its community (parentContent), author, title, text, likes, comment count,
 * publication date, the ids of its tags and of the media of its images and files, and its web
 * address (url), and whether it is pinned to the top of its community; its type (POST, EVENT,
 * QUESTION) and whether a question is answered; an event's start and end (epoch milliseconds); the
 * communities it was shared to; the address it links to (and its preview, links), and its uploaded video's media id and title.
 */
public final class ApiPost implements Cloneable {
    private String uid;
    private String parentContent;
    private ApiUser author;
    private String content;
    private int likes;
    private boolean liked;
    private int comments;
    private String publicationDate;
    private java.util.List<String> tags;
    private java.util.List<String> images;
    private java.util.List<String> files;
    private String url;
    private String title;
    private boolean pinned;
    private String type;
    private boolean answered;
    private Long eventStartDate;
    private Long eventEndDate;
    private java.util.List<ApiCommunity> sharedCommunities;
    private String link;
    private String video;
    private String videoTitle;
    private java.util.List<ApiLink> links;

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

    public java.util.List<String> getTags() {
        return tags;
    }

    public java.util.List<String> getImages() {
        return images;
    }

    public java.util.List<String> getFiles() {
        return files;
    }

    public boolean getPinned() {
        return pinned;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public boolean isAnswered() {
        return answered;
    }

    public Long getEventStartDate() {
        return eventStartDate;
    }

    public Long getEventEndDate() {
        return eventEndDate;
    }

    public java.util.List<ApiCommunity> getSharedCommunities() {
        return sharedCommunities != null ? sharedCommunities : java.util.Collections.emptyList();
    }

    /** This post, [answered] or not. */
    public ApiPost withAnswered(final boolean answered) {
        try {
            final ApiPost post = (ApiPost) clone();
            post.answered = answered;
            return post;
        } catch (final CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public String getUrl() {
        return url;
    }

    /** The web address the post links to. */
    public String getLink() {
        return link;
    }

    /** The media id of the post's uploaded video, and its title. */
    public String getVideo() {
        return video;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    /** The preview of the address it links to. */
    public java.util.List<ApiLink> getLinks() {
        return links;
    }
}
