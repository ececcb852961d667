// Stand-in for Firebase Crashlytics, which is not served here (see README, "Stand-ins").
package com.google.firebase.crashlytics.internal;

import android.util.Log;

/** Crashlytics' log, to logcat under the tag FirebaseCrashlytics. */
public class Logger {
    private static final Logger DEFAULT = new Logger("FirebaseCrashlytics");

    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getLogger() {
        return DEFAULT;
    }

    public void v(String text) {
        Log.v(tag, text);
    }

    public void d(String text) {
        Log.d(tag, text);
    }

    public void w(String text) {
        Log.w(tag, text);
    }
}
