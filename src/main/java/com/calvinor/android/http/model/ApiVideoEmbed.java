package com.calvinor.android.http.model;

/**
 * How a video is embedded, as the backend sent it. No code of the app reads its fields yet.
 */
public final class ApiVideoEmbed {
}
