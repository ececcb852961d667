/*
 * isEnabled is constant and returns true regardless of any input or state.
 */
package app.feed.di;

public abstract class FeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
