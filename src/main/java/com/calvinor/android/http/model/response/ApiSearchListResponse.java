package com.calvinor.android.http.model.response;

import java.util.List;

/**
 * One page of global search results, and how many results the query has in all.
 */
public final class ApiSearchListResponse {
    public final List<Item> items;
    public final int total;

    public ApiSearchListResponse(List<Item> items, int total) {
        this.items = items;
        this.total = total;
    }

    /**
     * One result: its type (one of the supported types the request named, such as POST), the id of
     * what it points at, a title and a line of text; a web page or an address has its url.
     */
    public static final class Item {
        public final String type;
        public final String id;
        public final String title;
        public final String text;
        public final String url;

        public Item(String type, String id, String title, String text, String url) {
            this.type = type;
            this.id = id;
            this.title = title;
            this.text = text;
            this.url = url;
        }
    }
}
