package com.calvinor.android.http.model.response;

/**
 * A backend reply that no code of the app reads or fills yet.
 */
public final class ApiWidgetVideoDataGetResponse {
}
