/*
 * isEnabled reads no state and returns true on every call.
 */
package app.content.di;

public abstract class ContentFeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
