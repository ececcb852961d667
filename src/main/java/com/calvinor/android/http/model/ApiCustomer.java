package com.calvinor.android.http.model;

/**
 * A customer (an organisation) as the backend sends it: its id and name.
 */
public final class ApiCustomer {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
