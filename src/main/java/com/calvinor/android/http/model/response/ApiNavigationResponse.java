package com.calvinor.android.http.model.response;

import java.util.List;

/**
 * The organisation's mobile navigation: the entries of the app's menu, in order.
 */
public final class ApiNavigationResponse {
    private List<Item> items;

    public ApiNavigationResponse(final List<Item> items) {
        this.items = items;
    }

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

        public Item(final String id, final String title, final String url) {
            this.id = id;
            this.title = title;
            this.url = url;
        }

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
