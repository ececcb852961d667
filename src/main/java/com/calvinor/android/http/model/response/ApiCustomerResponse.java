/*
 * Wraps one customer of a backend reply as an ApiResponse; the getter returns the very object the
 * constructor stored.
 */
package com.calvinor.android.http.model.response;

import com.calvinor.android.http.model.ApiCustomer;

/**
 * Wraps the customer the backend sent.
 */
public final class ApiCustomerResponse implements ApiResponse {
    private ApiCustomer customer;

    public ApiCustomerResponse(final ApiCustomer customer) {
        this.customer = customer;
    }

    public ApiCustomer getCustomer() {
        return customer;
    }
}
