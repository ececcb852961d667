// Stand-in for the Pendo SDK, which is not served here (see README, "Stand-ins").
package sdk.pendo.io;

import android.app.Application;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The product-analytics SDK, kept in memory: setup records the app key, startSession the visitor
 * and account (all null for an anonymous session), and track appends the event to the events
 * tracked so far. Nothing leaves the process.
 */
public final class Pendo {

    /** One tracked event: its name and properties. */
    public static final class TrackedEvent {
        public final String name;
        public final Map<String, ?> properties;

        TrackedEvent(String name, Map<String, ?> properties) {
            this.name = name;
            this.properties = properties == null ? Collections.emptyMap() : properties;
        }
    }

    private static String appKey;
    private static String visitorId;
    private static String accountId;
    private static Map<String, ?> visitorData;
    private static Map<String, ?> accountData;
    private static final List<TrackedEvent> events = new ArrayList<>();

    private Pendo() {
    }

    public static synchronized void setup(Application application, String key, Object options, Object callback) {
        appKey = key;
    }

    public static synchronized void startSession(String visitor, String account,
            Map<String, ?> visitorProperties, Map<String, ?> accountProperties) {
        visitorId = visitor;
        accountId = account;
        visitorData = visitorProperties;
        accountData = accountProperties;
    }

    public static synchronized void track(String event, Map<String, ?> properties) {
        events.add(new TrackedEvent(event, properties));
    }

    public static synchronized String getAppKey() {
        return appKey;
    }

    public static synchronized String getVisitorId() {
        return visitorId;
    }

    public static synchronized String getAccountId() {
        return accountId;
    }

    public static synchronized Map<String, ?> getVisitorData() {
        return visitorData;
    }

    public static synchronized Map<String, ?> getAccountData() {
        return accountData;
    }

    public static synchronized List<TrackedEvent> getEvents() {
        return new ArrayList<>(events);
    }
}
