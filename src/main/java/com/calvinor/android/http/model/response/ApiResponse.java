package com.calvinor.android.http.model.response;

/**
 * A backend reply that a batch stores in the app's database.
 */
public interface ApiResponse {
}
