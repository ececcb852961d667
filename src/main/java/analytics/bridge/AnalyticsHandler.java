package analytics.bridge;

import android.os.Bundle;

import analytics.provider.AnalyticsProvider;

import gi.g_2;

import hi.f_2;

import ii.b_2;
import ii.c_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Events and listeners go to the initial sink and delegate until the analytics connector is
 * available, then both are swapped for connector-backed ones.
 */
public class AnalyticsHandler {

    private final AnalyticsProvider analyticsProvider;
    private final List pendingListeners;
    /**
     * Volatile because forwardEvent reads it without the lock while onProviderAvailable replaces
     * it.
     */
    private volatile hi.a_2 eventSink;
    private volatile b_2 delegate;

    public AnalyticsHandler(AnalyticsProvider analyticsProvider) {
        this(analyticsProvider, new c_2(), new f_2());
    }

    public AnalyticsHandler(AnalyticsProvider analyticsProvider, b_2 delegate, hi.a_2 eventSink) {
        this.analyticsProvider = analyticsProvider;
        this.delegate = delegate;
        this.pendingListeners = new ArrayList<>();
        this.eventSink = eventSink;
        subscribeToProvider();
    }

    private void subscribeToProvider() {
        AnalyticsHandler analyticsHandler = this;
        this.analyticsProvider.addAvailabilityListener(new AnalyticsProvider.AvailabilityHandler() {
            @Override
            public final void onAvailable(fj.b_2 provider) {
                analyticsHandler.onProviderAvailable(provider);
            }
        });
    }

    private void forwardEvent(String str, Bundle bundle) {
        this.eventSink.a(str, bundle);
    }

    private void addListener(ii.a_2 listener) {
        synchronized (this) {
            // Listeners are buffered until the analytics connector becomes available.
            if (this.delegate instanceof c_2) {
                this.pendingListeners.add(listener);
            }
            // A buffered listener still goes to the current delegate too.
            this.delegate.a(listener);
        }
    }

    /**
     * If neither origin can be registered, buffered listeners are never replayed and the sink and
     * delegate stay unchanged.
     */
    private void onProviderAvailable(fj.b_2 provider) {
        g_2.f().b("AnalyticsConnector now available.");
        bi.a_2 connector = (bi.a_2) provider.get();
        hi.e_2 connectorLogger = new hi.e_2(connector);
        AnalyticsEventRouter analyticsEventRouter = new AnalyticsEventRouter();
        if (registerCrashlyticsListener(connector, analyticsEventRouter) != null) {
            g_2.f().b("Registered Firebase Analytics listener.");
            hi.d_2 listenerReceiver = new hi.d_2();
            hi.c_2 timedSink = new hi.c_2(connectorLogger, 500, TimeUnit.MILLISECONDS);
            // Replay and swap share the lock with addListener, so a concurrently added listener is
            // either buffered and replayed here or added after the swap.
            synchronized (this) {
                for (ii.a_2 pendingListener : (List<ii.a_2>) this.pendingListeners) {
                    listenerReceiver.a(pendingListener);
                }
                analyticsEventRouter.setDefaultListener(listenerReceiver);
                analyticsEventRouter.setCrashlyticsListener(timedSink);
                this.delegate = listenerReceiver;
                this.eventSink = timedSink;
            }
            return;
        }
        g_2.f().k("Could not register Firebase Analytics listener; a listener is already registered.");
    }

    /**
     * Tries the "clx" origin first and falls back to "crash"; returns null when both are refused.
     */
    private static bi.a_2.a_3 registerCrashlyticsListener(bi.a_2 connector, AnalyticsEventRouter analyticsEventRouter) {
        bi.a_2.a_3 handle = connector.f("clx", analyticsEventRouter);
        if (handle == null) {
            g_2.f().b("Could not register AnalyticsConnectorListener with Crashlytics origin.");
            handle = connector.f("crash", analyticsEventRouter);
            if (handle != null) {
                g_2.f().k("A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.");
            }
        }
        return handle;
    }

    /**
     * The returned sink reads eventSink on every call, so callers keep working after the swap.
     */
    public hi.a_2 getEventSink() {
        AnalyticsHandler analyticsHandler = this;
        return new hi.a_2() {
            @Override
            public final void a(String str, Bundle bundle) {
                analyticsHandler.forwardEvent(str, bundle);
            }
        };
    }

    public b_2 getListenerRegistration() {
        AnalyticsHandler analyticsHandler = this;
        return new b_2() {
            @Override
            public final void a(ii.a_2 listener) {
                analyticsHandler.addListener(listener);
            }
        };
    }
}
