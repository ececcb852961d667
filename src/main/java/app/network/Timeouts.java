/*
 * Exposes one fixed timeout value, 2000 milliseconds, through a static getter.
 */
package app.network;

import java.util.concurrent.TimeUnit;

public abstract class Timeouts {

    // Two seconds, in milliseconds
    private static final long timeoutMillis = TimeUnit.SECONDS.toMillis(2L);

    public static final long getTimeoutMillis() {
        return timeoutMillis;
    }
}
