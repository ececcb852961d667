// Stand-in for Firebase Crashlytics, which is not served here (see README, "Stand-ins").
package com.google.firebase.crashlytics.internal.analytics;

import android.os.Bundle;

/** Is told of an analytics event the connector reports. */
public interface AnalyticsEventReceiver {
    void onEvent(String name, Bundle params);
}
