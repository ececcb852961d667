package com.calvinor.android.http.model.response;

import java.util.List;

/**
 * A page of the items assigned to a person in their learning journeys, and the cursor of the next
 * page (none on the last).
 */
public final class ApiEnrollmentItemListResponse {
    private List<ApiEnrollmentItemResponse> items;
    private String nextCursor;

    public List<ApiEnrollmentItemResponse> getItems() {
        return items;
    }

    public String getNextCursor() {
        return nextCursor;
    }
}
