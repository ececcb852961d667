package com.calvinor.android.http.model.response;

import java.util.List;
import java.util.Map;

/**
 * A user list of a content page: its id, its title by language and its people.
 */
public final class ApiUserWidgetResponse {
    private String id;
    private Map<String, String> title;
    private List<com.calvinor.android.http.model.ApiUser> users;

    public String getId() {
        return id;
    }

    public Map<String, String> getTitle() {
        return title;
    }

    public List<com.calvinor.android.http.model.ApiUser> getUsers() {
        return users;
    }

}
