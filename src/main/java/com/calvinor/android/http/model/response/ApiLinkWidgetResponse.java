package com.calvinor.android.http.model.response;

import java.util.List;
import java.util.Map;

/**
 * One link list of a content page: its id, its title and its links, each title by language code.
 */
public final class ApiLinkWidgetResponse {
    private String id;
    private Map<String, String> title;
    private List<Link> links;

    public String getId() {
        return id;
    }

    public Map<String, String> getTitle() {
        return title;
    }

    public List<Link> getLinks() {
        return links;
    }

    /** A link of the list: its title by language code, its web address and its picture, if any. */
    public static final class Link {
        private Map<String, String> title;
        private String url;
        private String image;

        public Map<String, String> getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getImage() {
            return image;
        }
    }
}
