/*
 * Connects Crashlytics breadcrumb handlers and event logging to the Firebase Analytics connector,
 * which may become available only after construction. Until the provider reports it, events go to
 * the initial eventSink and breadcrumb handlers are buffered while delegate is a
 * DisabledBreadcrumbSource. onProviderAvailable registers an AnalyticsEventRouter, replays
 * buffered handlers onto a BreadcrumbAnalyticsEventReceiver and swaps delegate and eventSink under
 * the object's lock. The wrappers from getEventSink and getListenerRegistration read the current
 * fields on each call, so they keep working across the swap.
 */
package analytics.bridge;

import android.os.Bundle;

import analytics.provider.AnalyticsProvider;

import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.crashlytics.internal.Logger;
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger;
import com.google.firebase.crashlytics.internal.analytics.BlockingAnalyticsEventLogger;
import com.google.firebase.crashlytics.internal.analytics.BreadcrumbAnalyticsEventReceiver;
import com.google.firebase.crashlytics.internal.analytics.CrashlyticsOriginAnalyticsEventLogger;
import com.google.firebase.crashlytics.internal.analytics.UnavailableAnalyticsEventLogger;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource;
import com.google.firebase.crashlytics.internal.breadcrumbs.DisabledBreadcrumbSource;
import com.google.firebase.inject.Provider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AnalyticsHandler {

    private final AnalyticsProvider analyticsProvider;
    /**
     * Handlers added while delegate is still disabled; replayed onto the new receiver once the
     * connector registers the router.
     */
    private final List pendingListeners;
    /**
     * Volatile so forwardEvent, which reads it without the lock, sees the replacement written in
     * onProviderAvailable.
     */
    private volatile AnalyticsEventLogger eventSink;
    private volatile BreadcrumbSource delegate;

    public AnalyticsHandler(AnalyticsProvider analyticsProvider) {
        this(analyticsProvider, new DisabledBreadcrumbSource(), new UnavailableAnalyticsEventLogger());
    }

    public AnalyticsHandler(AnalyticsProvider analyticsProvider, BreadcrumbSource delegate, AnalyticsEventLogger eventSink) {
        this.analyticsProvider = analyticsProvider;
        this.delegate = delegate;
        this.pendingListeners = new ArrayList<>();
        this.eventSink = eventSink;
        // Subscribes at construction, so the swap can happen any time afterwards; calls made
        // before it are covered by the initial fields and the pending list.
        subscribeToProvider();
    }

    private void subscribeToProvider() {
        AnalyticsHandler analyticsHandler = this;
        this.analyticsProvider.addAvailabilityListener(new AnalyticsProvider.AvailabilityHandler() {
            @Override
            public final void onAvailable(Provider<AnalyticsConnector> provider) {
                analyticsHandler.onProviderAvailable(provider);
            }
        });
    }

    private void forwardEvent(String str, Bundle bundle) {
        this.eventSink.logEvent(str, bundle);
    }

    private void addListener(BreadcrumbHandler listener) {
        // Shares the lock with the swap in onProviderAvailable, so a handler added concurrently is
        // either buffered before the replay or registered on the new receiver.
        synchronized (this) {
            // Listeners are buffered until the analytics connector becomes available.
            if (this.delegate instanceof DisabledBreadcrumbSource) {
                this.pendingListeners.add(listener);
            }
            // The handler is also passed to the current delegate; once delegate is the receiver,
            // it registers there directly and is no longer buffered.
            this.delegate.registerBreadcrumbHandler(listener);
        }
    }

    private void onProviderAvailable(Provider<AnalyticsConnector> provider) {
        Logger.getLogger().d("AnalyticsConnector now available.");
        AnalyticsConnector connector = (AnalyticsConnector) provider.get();
        CrashlyticsOriginAnalyticsEventLogger connectorLogger = new CrashlyticsOriginAnalyticsEventLogger(connector);
        AnalyticsEventRouter analyticsEventRouter = new AnalyticsEventRouter();
        // The swap happens only if the connector accepts the router; otherwise the initial
        // delegate and eventSink stay and pending handlers stay buffered.
        if (registerCrashlyticsListener(connector, analyticsEventRouter) != null) {
            Logger.getLogger().d("Registered Firebase Analytics listener.");
            BreadcrumbAnalyticsEventReceiver listenerReceiver = new BreadcrumbAnalyticsEventReceiver();
            // Events logged after the swap reach the connector through
            // CrashlyticsOriginAnalyticsEventLogger, wrapped in BlockingAnalyticsEventLogger with
            // a 500 millisecond timeout.
            BlockingAnalyticsEventLogger timedSink = new BlockingAnalyticsEventLogger(connectorLogger, 500, TimeUnit.MILLISECONDS);
            synchronized (this) {
                for (BreadcrumbHandler pendingListener : (List<BreadcrumbHandler>) this.pendingListeners) {
                    listenerReceiver.registerBreadcrumbHandler(pendingListener);
                }
                // Connector events with "_o"="clx" go to timedSink; all others feed breadcrumbs
                // through listenerReceiver and its replayed handlers.
                analyticsEventRouter.setDefaultListener(listenerReceiver);
                analyticsEventRouter.setCrashlyticsListener(timedSink);
                this.delegate = listenerReceiver;
                this.eventSink = timedSink;
            }
            return;
        }
        Logger.getLogger().w("Could not register Firebase Analytics listener; a listener is already registered.");
    }

    /**
     * Tries the "clx" origin first and falls back to "crash"; returns null only when both
     * registrations are refused, which the caller logs as a listener already being present.
     */
    private static AnalyticsConnector.AnalyticsConnectorHandle registerCrashlyticsListener(AnalyticsConnector connector, AnalyticsEventRouter analyticsEventRouter) {
        AnalyticsConnector.AnalyticsConnectorHandle handle = connector.registerAnalyticsConnectorListener("clx", analyticsEventRouter);
        if (handle == null) {
            Logger.getLogger().d("Could not register AnalyticsConnectorListener with Crashlytics origin.");
            handle = connector.registerAnalyticsConnectorListener("crash", analyticsEventRouter);
            if (handle != null) {
                Logger.getLogger().w("A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.");
            }
        }
        return handle;
    }

    /**
     * Each call returns a new wrapper whose logEvent reads eventSink when it runs, so a logger
     * obtained early switches to timedSink after the swap.
     */
    public AnalyticsEventLogger getEventSink() {
        AnalyticsHandler analyticsHandler = this;
        return new AnalyticsEventLogger() {
            @Override
            public final void logEvent(String str, Bundle bundle) {
                analyticsHandler.forwardEvent(str, bundle);
            }
        };
    }

    /**
     * Each call returns a new wrapper that routes registrations through addListener, so handlers
     * are buffered or registered according to the current delegate.
     */
    public BreadcrumbSource getListenerRegistration() {
        AnalyticsHandler analyticsHandler = this;
        return new BreadcrumbSource() {
            @Override
            public final void registerBreadcrumbHandler(BreadcrumbHandler listener) {
                analyticsHandler.addListener(listener);
            }
        };
    }
}
