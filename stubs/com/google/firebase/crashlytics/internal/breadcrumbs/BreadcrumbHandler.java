// Stand-in for Firebase Crashlytics, which is not served here (see README, "Stand-ins").
package com.google.firebase.crashlytics.internal.breadcrumbs;

/** Keeps a breadcrumb, the trace of an event, for the next crash report. */
public interface BreadcrumbHandler {
    void handleBreadcrumb(String breadcrumb);
}
