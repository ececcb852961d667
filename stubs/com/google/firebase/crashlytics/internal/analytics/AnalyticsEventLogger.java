// Stand-in for Firebase Crashlytics, which is not served here (see README, "Stand-ins").
package com.google.firebase.crashlytics.internal.analytics;

import android.os.Bundle;

/** Sends an analytics event on. */
public interface AnalyticsEventLogger {
    void logEvent(String name, Bundle params);
}
