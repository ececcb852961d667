/*
 * isEnabled takes no input and always returns true, for every caller.
 */
package app.learning.ui;

public abstract class FeatureFlags {
    public static final boolean isEnabled() {
        return true;
    }
}
