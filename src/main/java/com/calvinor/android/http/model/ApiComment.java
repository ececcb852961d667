package com.calvinor.android.http.model;

/**
 * A comment the backend sent. No code of the app reads its fields yet.
 */
public final class ApiComment {
}
