package com.calvinor.android.http.model.response;

import java.util.List;

/**
 * The organisation's mobile navigation: the entries of the app's menu, in order.
 */
public final class ApiNavigationResponse {
    private List<Item> items;

    public List<Item> getItems() {
        return items;
    }

    /**
     * One menu entry: its title and the url it opens.
     */
    public static final class Item {
        private String id;
        private String title;
        private String url;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
