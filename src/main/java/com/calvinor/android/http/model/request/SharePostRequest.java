package com.calvinor.android.http.model.request;

/**
 * A backend request body that no code of the app reads or fills yet.
 */
public final class SharePostRequest {
}
