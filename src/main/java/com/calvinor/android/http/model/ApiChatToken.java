package com.calvinor.android.http.model;

/**
 * A backend model that no code of the app reads or fills yet.
 */
public final class ApiChatToken {
}
