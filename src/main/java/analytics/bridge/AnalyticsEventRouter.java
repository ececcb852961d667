package analytics.bridge;

import android.os.Bundle;

import bi.a_2;

import gi.g_2;

import hi.b_2;

import java.util.Locale;

/**
 * Routes connector messages to one of two listeners by the origin in their params.
 */
class AnalyticsEventRouter implements a_2.b_2 {
    private b_2 crashlyticsListener;
    private b_2 defaultListener;

    AnalyticsEventRouter() {
    }

    private static void dispatch(b_2 listener, String str, Bundle bundle) {
        if (listener == null) {
            return;
        }
        listener.w(str, bundle);
    }

    private void routeEvent(String str, Bundle bundle) {
        // Params whose "_o" is "clx" go to the Crashlytics listener, all others to the default; an
        // unset listener drops the event.
        dispatch("clx".equals(bundle.getString("_o")) ? this.crashlyticsListener : this.defaultListener, str, bundle);
    }

    @Override
    public void a(int i, Bundle bundle) {
        g_2.f().i(String.format(Locale.US, "Analytics listener received message. ID: %d, Extras: %s", Integer.valueOf(i), bundle));
        if (bundle == null) {
            return;
        }
        // Null extras and messages without a name are ignored; missing params become an empty
        // Bundle.
        String string = bundle.getString("name");
        if (string != null) {
            Bundle bundle2 = bundle.getBundle("params");
            routeEvent(string, bundle2 == null ? new Bundle() : bundle2);
        }
    }

    public void setDefaultListener(b_2 listener) {
        this.defaultListener = listener;
    }

    public void setCrashlyticsListener(b_2 listener) {
        this.crashlyticsListener = listener;
    }
}
