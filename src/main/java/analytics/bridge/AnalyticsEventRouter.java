/*
 * Receives analytics connector messages, reads the event name and params from each bundle, and
 * passes the event to one of two receivers. Events whose params have "_o" equal to "clx" go to
 * crashlyticsListener and all others go to defaultListener. A receiver that has not been set drops
 * the event.
 */
package analytics.bridge;

import android.os.Bundle;

import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.crashlytics.internal.Logger;
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventReceiver;

import java.util.Locale;

class AnalyticsEventRouter implements AnalyticsConnector.AnalyticsConnectorListener {
    private AnalyticsEventReceiver crashlyticsListener;
    private AnalyticsEventReceiver defaultListener;

    AnalyticsEventRouter() {
    }

    private static void dispatch(AnalyticsEventReceiver listener, String str, Bundle bundle) {
        if (listener == null) {
            return;
        }
        listener.onEvent(str, bundle);
    }

    private void routeEvent(String str, Bundle bundle) {
        // Example: params with "_o"="clx" pick crashlyticsListener; a missing "_o" makes getString
        // return null, which fails the equals check and picks defaultListener.
        dispatch("clx".equals(bundle.getString("_o")) ? this.crashlyticsListener : this.defaultListener, str, bundle);
    }

    @Override
    public void onMessageTriggered(int i, Bundle bundle) {
        Logger.getLogger().v(String.format(Locale.US, "Analytics listener received message. ID: %d, Extras: %s", Integer.valueOf(i), bundle));
        // A null bundle, or one with no "name", is ignored; missing params become an empty Bundle
        // so routeEvent can read "_o" without a null check.
        if (bundle == null) {
            return;
        }
        String string = bundle.getString("name");
        if (string != null) {
            Bundle bundle2 = bundle.getBundle("params");
            routeEvent(string, bundle2 == null ? new Bundle() : bundle2);
        }
    }

    public void setDefaultListener(AnalyticsEventReceiver listener) {
        this.defaultListener = listener;
    }

    public void setCrashlyticsListener(AnalyticsEventReceiver listener) {
        this.crashlyticsListener = listener;
    }
}
