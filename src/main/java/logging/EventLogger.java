/*
 * Interface for recording user properties, named events with parameter maps, and screen views.
 */
package logging;

import java.util.Map;

public interface EventLogger {
    void setUserProperty(String str, String str2);

    void trackEvent(String str, Map map);

    void trackEventWithParams(String str, String str2, Map map);

    void trackScreen(String str);
}
