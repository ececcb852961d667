package com.calvinor.android.http.model;

/**
 * A content page as the backend gives it: its id, title, text and web address, the language they are in and
 * the others it is written in, its widgets in page order, and how it is rendered.
 */
public final class ApiContent {
    /** The kinds of content page the app shows. */
    public static final java.util.List<ApiContentType> ALLOWED_CONTENT_TYPES =
            java.util.Arrays.asList(ApiContentType.ARTICLE, ApiContentType.VIDEO);

    private String uid;
    private String title;
    private String text;
    private String url;
    private String externalLink;
    private String lang;
    private java.util.List<String> langs;
    private java.util.List<Widget> widgets;
    private String renderingType;
    private boolean liked;
    private int likes;

    /** Whether the caller likes the page, and how many do. */
    public boolean getLiked() {
        return liked;
    }

    public int getLikes() {
        return likes;
    }

    /** How the organisation renders the page: NATIVE, or WEB_IN_MOBILE as its web page. */
    public String getRenderingType() {
        return renderingType;
    }

    public String getUid() {
        return uid;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    /** The page elsewhere that the item stands for, if it is only a link; opening it opens that page. */
    public String getExternalLink() {
        return externalLink;
    }

    public String getLang() {
        return lang;
    }

    public java.util.List<String> getLangs() {
        return langs;
    }

    public java.util.List<Widget> getWidgets() {
        return widgets;
    }

    /**
     * One widget of the page: its id, its kind (LINK_LIST, USER_LIST, MANDATORY_READ, IFRAME, IMAGE_GALLERY,
     * FILE_LIST, PLAY, VIDEO), its title by language, an IFRAME's address of the page it embeds and a PLAY's
     * video of the organisation's library.
     */
    public static final class Widget {
        private String id;
        private String type;
        private java.util.Map<String, String> title;
        private String url;
        private String videoId;

        public String getVideoId() {
            return videoId;
        }

        public String getUrl() {
            return url;
        }

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public java.util.Map<String, String> getTitle() {
            return title;
        }
    }
}
